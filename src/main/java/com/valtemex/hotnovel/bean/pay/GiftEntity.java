/*
 * Plain holder that pairs a gift type with a coin amount; there is no logic.
 */
package com.valtemex.hotnovel.bean.pay;

/**
 * A gift that can be sent to a book.
 */
public class GiftEntity {

    private int type;
    /**
     * An int, 0 until set.
     */
    private int coin;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
