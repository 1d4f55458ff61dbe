/*
 * Activity that sells a single in-app product. On creation it builds a BillingManager with an
 * inner listener. When the billing client reports that setup has finished, the listener starts the
 * purchase flow for that product ID. When purchases are updated, a purchase of that product
 * restarts Main as a fresh task and shows a thank-you toast. Consumption results are only logged,
 * and the manager is released in onDestroy.
 */
package com.valnevan.normelia

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.valnevan.normelia.billing.BillingManager

class InApp : AppCompatActivity() {

    private lateinit var mUpdateListener: UpdateListener
    private lateinit var mBillingManager: BillingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app)

        mUpdateListener = UpdateListener()
        // When onBillingClientSetupFinished fires, the listener calls purchase(), which reads
        // mBillingManager, so the manager must be assigned here first.
        mBillingManager = BillingManager(this, mUpdateListener)
    }

    fun purchase() {
        mBillingManager.initiatePurchaseFlow("com.valnevan.normelia.producta", BillingClient.SkuType.INAPP)
    }

    override fun onDestroy() {
        mBillingManager.destroy()
        super.onDestroy()
    }

    private inner class UpdateListener : BillingManager.BillingUpdatesListener {
        private val TAG = "BillingManager"
        override fun onBillingClientSetupFinished() {
            purchase()
        }

        override fun onConsumeFinished(token: String, result: Int) {
            Log.e(TAG, "Consumption finished. Purchase token: $token"+", result: $result")
            // Only an OK response logs the purchase as done; any other code is recorded only by
            // the log line above.
            if (result == BillingClient.BillingResponse.OK) {
                Log.e("App","Purchased")
            }
        }

        override fun onPurchasesUpdated(purchaseList: List<Purchase>) {
            for (purchase in purchaseList) {
                // Purchases of any other SKU in the list are ignored.
                when (purchase.sku) {
                    "com.valnevan.normelia.producta" -> {
                        val intent = Intent(applicationContext, Main::class.java)
                        // CLEAR_TASK together with NEW_TASK clears the existing task, so Main
                        // starts as its only activity and Back does not return here.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)

                        Toast.makeText(this@InApp, "Congrats You have Successfully Purchased this App. Enjoy Now ads free full version of this App.", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }
}
