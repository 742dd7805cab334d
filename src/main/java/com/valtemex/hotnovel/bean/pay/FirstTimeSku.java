/*
 * Plain holder for one offer: a sku string, a price, a coin count and a discount, with no logic.
 */
package com.valtemex.hotnovel.bean.pay;

/**
 * A first-recharge offer in the reader's recharge dialog.
 */
public class FirstTimeSku {

    private String sku;
    /**
     * A double, with no currency field kept alongside it.
     */
    private double price;
    /**
     * Coins including the bonus given by discount (a percent).
     */
    private int goldCount;
    /**
     * An int percent, 0 until set; nothing here applies it to goldCount.
     */
    private int discount;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
