/*
 * Static wrapper around one shared AsyncHttpClient for GET and POST requests. Each request is tied
 * to a Context, so cancel can stop every request started with that Context. Every call also logs
 * the URL with its parameters.
 */
package com.normelia.utils;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class MyHttpClient {
    /**
     * One client serves the whole app, so a value set with setTimeout applies to every request
     * made after it.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void setTimeout(int value) {
        client.setTimeout(value);
    }

    /**
     * The request is tied to the context, so cancel(context) cancels it.
     */
    public static void get(Context context, String url, RequestParams params,
                           AsyncHttpResponseHandler responseHandler) {
        client.get(context, url, params, responseHandler);
        // The log line is written after the request is handed to the client, and the request runs
        // asynchronously.
        Log.e("Url", url + "?" + params.toString());
    }

    public static void cancel(Context context) {
        // Passing true lets requests that are already running be interrupted.
        client.cancelRequests(context, true);
    }

    public static void post(Context context, String url, RequestParams params,
                            AsyncHttpResponseHandler responseHandler) {
        client.post(context, url, params, responseHandler);
        Log.e("Url", url + "?" + params.toString());
    }
}
