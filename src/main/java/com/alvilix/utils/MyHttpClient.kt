/*
 * Exposes static GET, POST, cancel and timeout calls over one AsyncHttpClient kept in the
 * companion object. Requests run asynchronously and report to the given handler, and the context
 * groups them for cancel.
 */
package com.alvilix.utils

import android.content.Context
import android.util.Log
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

class MyHttpClient {
    companion object {
        private val client = AsyncHttpClient()

        // Cancels the ongoing requests tied to the context
        fun cancel(context: Context) {
            // Passing true lets requests that are already running be interrupted.
            client.cancelRequests(context, true)
        }

        fun get(context: Context, url: String, params: RequestParams, handler: AsyncHttpResponseHandler) {
            client.get(context, url, params, handler)
            Log.e("Url", "$url?$params")
        }

        fun post(context: Context, url: String, params: RequestParams, handler: AsyncHttpResponseHandler) {
            client.post(context, url, params, handler)
            Log.e("Url", "$url?$params")
        }

        fun setTimeout(timeout: Int) {
            client.setTimeout(timeout)
        }
    }
}
