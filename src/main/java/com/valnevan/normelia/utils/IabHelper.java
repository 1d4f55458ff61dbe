package com.valnevan.normelia.utils;

import android.content.Intent;

/**
 * Hands an activity result back to the purchase flow that asked for it.
 */
public class IabHelper {

    /**
     * Returns true when the result answers a purchase flow this helper started. It starts none (the
     * purchase goes through BillingManager), so every result is left to the caller.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, so the caller's own handling runs for every request code.
        return false;
    }
}
