/*
 * Stand-in for the Play Billing client library (com.android.billingclient.api): no served version
 * has both BillingClient.BillingResponse and Purchase.getSku. It answers unpaid; see README.md.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns nothing and ends every purchase flow without a purchase, unless a test has called
 * setTestPurchase: then it reports that SKU as bought and owned.
 */
public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
    }

    private static String testPurchaseSku;

    /** For tests only: the SKU the stand-in reports as bought, or null for none. */
    public static void setTestPurchase(String sku) {
        testPurchaseSku = sku;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * This stub always reports OK on the main looper and never calls onBillingServiceDisconnected.
     * The library binds to the Google Play service and can report errors.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, ownedPurchases());
    }

    /**
     * This stub shows no purchase screen and ignores the activity and skuType. The result is
     * posted at once, where the library waits for the user.
     */
    public int launchBillingFlow(Activity activity, final String sku, String skuType) {
        if (!connected) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sku.equals(testPurchaseSku)) {
                    listener.onPurchasesUpdated(BillingResponse.OK, ownedPurchases());
                } else {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    private static List<Purchase> ownedPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchaseSku != null) {
            purchases.add(new Purchase(testPurchaseSku));
        }
        return purchases;
    }
}
