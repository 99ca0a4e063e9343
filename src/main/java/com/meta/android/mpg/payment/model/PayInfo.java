/*
 * Fields are set only through Builder, which writes straight into one PayInfo and returns that
 * same object from build; unset fields keep Java defaults, null for the strings and 0 for price
 * and count.
 */
package com.meta.android.mpg.payment.model;

/**
 * What the game sells in one payment, made with the Builder.
 */
public class PayInfo {

    private String cpOrderId;
    private String productCode;
    private String productName;
    private int price;
    private int productCount;
    private String cpExtra;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * In cents.
     */
    public int getPrice() {
        return price;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    public static class Builder {
        /**
         * One instance for the builder's life; build returns it without copying, so a setter
         * called after build changes the object already returned.
         */
        private final PayInfo payInfo = new PayInfo();

        public Builder setCpOrderId(String cpOrderId) {
            payInfo.cpOrderId = cpOrderId;
            return this;
        }

        public Builder setProductCode(String productCode) {
            payInfo.productCode = productCode;
            return this;
        }

        public Builder setProductName(String productName) {
            payInfo.productName = productName;
            return this;
        }

        /**
         * Takes the price in cents, the unit getPrice reports.
         */
        public Builder setPrice(int price) {
            payInfo.price = price;
            return this;
        }

        public Builder setProductCount(int productCount) {
            payInfo.productCount = productCount;
            return this;
        }

        public Builder setCpExtra(String cpExtra) {
            payInfo.cpExtra = cpExtra;
            return this;
        }

        public PayInfo build() {
            return payInfo;
        }
    }
}
