package com.valnevan.normelia.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Connects to the billing client when created, then reports the owned in-app purchases, and later
 * the ones a purchase flow brings, to its listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;

    /**
     * Construction starts the connection. The listener hears nothing until setup answers OK.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // The results of purchase flows reach onPurchasesUpdated on this object.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Any other response leaves the listener without the setup call and without
                // purchases.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                    // After the setup call, so the listener is ready before the owned purchases
                    // arrive.
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** The owned in-app purchases go to the listener, an empty list when there are none. */
    private void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // This goes through the same check as a flow's result, so a failed query reports nothing.
        onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        // The outcome comes back through onPurchasesUpdated below.
        mBillingClient.launchBillingFlow(mActivity, skuId, billingType);
    }

    /** A flow that ends without a purchase (cancelled or failed) reports nothing. */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // A null list with OK is not passed on either.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        }
    }

    public void destroy() {
        // Only the constructor starts a connection, so after this a new BillingManager is needed.
        mBillingClient.endConnection();
    }
}
