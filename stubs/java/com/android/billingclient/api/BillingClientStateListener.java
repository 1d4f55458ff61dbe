/*
 * Stand-in for the Play Billing client library (com.android.billingclient.api): no served version
 * has both BillingClient.BillingResponse and Purchase.getSku. It answers unpaid; see README.md.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
