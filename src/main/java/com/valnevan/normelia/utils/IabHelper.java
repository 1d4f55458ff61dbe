package com.valnevan.normelia.utils;

import android.content.Intent;

/**
 * Hands an activity result back to the purchase flow that asked for it.
 */
public class IabHelper {

    /** The request code of the purchase flow waiting for its result; -1 while none waits. */
    int mRequestCode = -1;

    /**
     * Returns true when the result answers the waiting purchase flow, which is then done; false
     * for any other request, which the caller handles itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) {
            return false;
        }
        mRequestCode = -1;
        return true;
    }
}
