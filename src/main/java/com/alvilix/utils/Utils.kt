/*
 * Reports an app as installed when PackageManager finds its application info; any exception means
 * false.
 */
package com.alvilix.utils

import android.content.Context

object Utils {

    fun isAppInstalled(bundle: String, context: Context): Boolean {
        return try {
            context.packageManager.getApplicationInfo(bundle, 0)
            true
        } catch (e: Exception) {
            false
        }

    }

}
