/*
 * Plain holder for one order row: its identity, the product and how it was paid, when, its status,
 * and the purchase token and data strings. The no-argument constructor leaves everything null or
 * zero for field-by-field filling, and the twelve-argument one fills every column at once. No
 * method checks or derives anything.
 */
package com.valtemex.hotnovel.bean.pay;

/**
 * A purchase order kept in the local database (table PAY_DATA) until the server has verified it.
 * Status 1 is created, 2 is paid but not yet verified; getStatus/setStatus are the same value as
 * payStatus.
 */
public class PayData {

    /**
     * A String id, not a number.
     */
    private String id;
    private String orderNo;
    private String sku;
    /**
     * skuType and payType are ints with no range check.
     */
    private int skuType;
    private int payType;
    /**
     * A long, so a millisecond time fits; nothing here says which unit it holds.
     */
    private long time;
    private int payStatus;
    private String ltk;
    /**
     * A double; no currency field is kept with it.
     */
    private double price;
    /**
     * purchaseToken and the two purchase data strings are plain strings, kept as given.
     */
    private String purchaseToken;
    private String inAppPurchaseData;
    private String inAppPurchaseDataSignature;

    /**
     * payStatus starts at 0, which is neither of the two documented states.
     */
    public PayData() {
    }

    /**
     * Arguments in column order.
     */
    public PayData(String id, String orderNo, String sku, int skuType, int payType, long time,
            int payStatus, String ltk, double price, String purchaseToken,
            String inAppPurchaseData, String inAppPurchaseDataSignature) {
        // Every argument is stored as given, with no null or range check, so a status other than 1
        // or 2 is accepted.
        this.id = id;
        this.orderNo = orderNo;
        this.sku = sku;
        this.skuType = skuType;
        this.payType = payType;
        this.time = time;
        this.payStatus = payStatus;
        this.ltk = ltk;
        this.price = price;
        this.purchaseToken = purchaseToken;
        this.inAppPurchaseData = inAppPurchaseData;
        this.inAppPurchaseDataSignature = inAppPurchaseDataSignature;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getSkuType() {
        return skuType;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getStatus() {
        return payStatus;
    }

    public void setStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getLtk() {
        return ltk;
    }

    public void setLtk(String ltk) {
        this.ltk = ltk;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public String getInAppPurchaseDataSignature() {
        return inAppPurchaseDataSignature;
    }

    public void setInAppPurchaseDataSignature(String inAppPurchaseDataSignature) {
        this.inAppPurchaseDataSignature = inAppPurchaseDataSignature;
    }
}
