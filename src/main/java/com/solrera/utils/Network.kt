/*
 * Reports the device's current connection type and whether it is connected, and offers a dialog
 * that sends the user to system settings. getConnectivityStatus fetches the ConnectivityManager,
 * stores it in the shared cm field and maps the active network to one of three int codes.
 * isAvailable calls it first and then reuses cm to check the connected state, so cm is always set
 * by that call before it is dereferenced.
 */
package com.solrera.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

/**
 * Network Information
 */

object Network {

    /**
     * Shared by both methods; it stays null until getConnectivityStatus has run once.
     */
    var cm: ConnectivityManager? = null
    var TYPE_WIFI = 1
    var TYPE_MOBILE = 2
    var TYPE_NOT_CONNECTED = 0

    /**
     * Returns TYPE_WIFI or TYPE_MOBILE only when the active network has that type; no active
     * network, or any other type, gives TYPE_NOT_CONNECTED (0).
     */
    fun getConnectivityStatus(context: Context): Int {
        cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm!!.activeNetworkInfo
        if (activeNetwork != null) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI
            }

            if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE
            }
        }
        return TYPE_NOT_CONNECTED
    }

    /**
     * Check whether a network connection is available
     *
     * @return boolean Status
     */
    fun isAvailable(context: Context): Boolean {
        // This call must come before the cm!! reads below, because it is what assigns cm.
        val conn = Network.getConnectivityStatus(context)
        var status = false

        if (conn == Network.TYPE_WIFI) {
            // The Wi-Fi or mobile type alone is not enough; the network must also be in the
            // CONNECTED state, so a network that is still connecting yields false.
            if (cm!!.activeNetworkInfo.state == NetworkInfo.State.CONNECTED && cm!!.activeNetworkInfo.isConnected) {
                status = true
            }
        } else if (conn == Network.TYPE_MOBILE) {
            if (cm!!.activeNetworkInfo.state == NetworkInfo.State.CONNECTED && cm!!.activeNetworkInfo.isConnected) {
                status = true
            }
        } else if (conn == Network.TYPE_NOT_CONNECTED) {
            status = false
        }

        return status
    }

    /**
     * Alert if connection fails
     */
    fun showNetworkSettingsAlert(c: Context) {
        val alertDialog = AlertDialog.Builder(c)
        // Setting Dialog Title
        alertDialog.setTitle("Network settings")
        // Setting Dialog Message
        alertDialog.setMessage("Internet is Disabled. Please Enable")
        // On pressing Settings button
        alertDialog.setPositiveButton(
            "Settings"
        ) { _, _ ->
            val intent = Intent(Settings.ACTION_SETTINGS)
            // Opens the general system Settings screen rather than a specific network page.
            c.startActivity(intent)
        }
        // on pressing cancel button
        alertDialog.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }
        // Showing Alert Message
        alertDialog.show()
    }
}
