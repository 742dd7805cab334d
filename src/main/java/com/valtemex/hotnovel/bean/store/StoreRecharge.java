/*
 * Describes one coin package, with its price, coin count and discount, the list of per-channel
 * products it can be bought through, and a selection flag for the store list. Each SkuBean holds
 * its own goldCount and discount beside the package-level ones, so a channel's product can carry
 * values that differ from the package's.
 */
package com.valtemex.hotnovel.bean.store;

import java.util.List;

/**
 * A coin package of the coin store with its products per pay channel.
 */
public class StoreRecharge {

    /**
     * Held as a binary double, so a price such as 4.99 is stored only approximately.
     */
    private double price;
    private int goldCount;
    private int discount;
    private List<SkuBean> sku;
    /**
     * Selection state of the store list; not sent by the server.
     */
    private boolean select;

    /**
     * Returns the stored double unrounded; formatting for display is up to the caller.
     */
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

    public List<SkuBean> getSku() {
        return sku;
    }

    public void setSku(List<SkuBean> sku) {
        this.sku = sku;
    }

    /**
     * Defaults to false. The field enforces no single-selection rule, so clearing the flag on the
     * other packages is up to the code that sets it.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The product of one pay channel (payType 1 Google Play, 2 HPlay).
     */
    public static class SkuBean {
        private int payType;
        /**
         * The channel's product id; null until set.
         */
        private String sku_id;
        private int goldCount;
        private int discount;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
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
}
