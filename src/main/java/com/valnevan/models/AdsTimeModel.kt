/*
 * Models interstitial ad delay settings and parses a JSON array of them with Gson.
 */
package com.valnevan.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class AdsTimeModel {
    /**
     * Fetch Ads Delay Time from the API Response
     */

    @SerializedName("InterstitialAdDelay")
    @Expose
    var interstitialAdDelay: Int? = 45

    @SerializedName("InterstitialFirstAdDelay")
    @Expose
    var interstitialFirstAdDelay: Int? = 15

    @SerializedName("InterstitialFailedDelay")
    @Expose
    var interstitialFailedDelay: Int? = 15


    companion object {
        /**
         * Expects a top-level JSON array, and each object becomes one model. Keys missing from an
         * object keep the defaults above, because Gson builds the class through its no-arg
         * constructor.
         */
        fun parseJson(response: String): List<AdsTimeModel> {
            val type = object : TypeToken<List<AdsTimeModel>>() {}.type
            return Gson().fromJson(response, type)
        }
    }
}
