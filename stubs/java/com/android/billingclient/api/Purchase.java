/*
 * Stand-in for the Play Billing client library (com.android.billingclient.api): no served version
 * has both BillingClient.BillingResponse and Purchase.getSku. It answers unpaid; see README.md.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /**
     * The token is made up from the SKU here, while Google Play issues real tokens.
     */
    public String getPurchaseToken() {
        return "token-" + sku;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + "}";
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
