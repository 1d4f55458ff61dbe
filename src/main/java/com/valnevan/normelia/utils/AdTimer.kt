/*
 * Keeps three ad timing values in a private SharedPreferences file. Each value is read with its
 * own default and written through one editor created at construction.
 */
package com.valnevan.normelia.utils

import android.content.Context
import android.content.SharedPreferences

open class AdTimer(val _context : Context){

    // Shared Preferences
    private val pref : SharedPreferences?
    private val editor : SharedPreferences.Editor?

    //Shared Preferences Mode
    private val PRIVATE_MODE : Int = 0

    // Open the preferences file and its editor
    init {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
        editor.apply()
    }

    companion object {

        //Shared Preferences File Name
        private val PREF_NAME: String = "ARA-Ads-Timer"

        // All Shared Preferences Keys
        private val INITIAL_TIME = "initial_time"
        private val FAIL_TIMER = "fail_time"
        private val SECONDARY_TIME = "secondary_time"

    }

    /**
     * Falls back to 15 until a value has been stored.
     */
    var initialTime: Int
        get() = pref!!.getInt(INITIAL_TIME, 15)
        set(time) {
            editor!!.putInt(INITIAL_TIME, time)
            // commit writes to storage before returning, unlike apply.
            editor.commit()
        }

    var failTime: Int
        get() = pref!!.getInt(FAIL_TIMER, 15)
        set(time) {
            editor!!.putInt(FAIL_TIMER, time)
            editor.commit()
        }

    /**
     * Falls back to 45, unlike the other two timers, which use 15.
     */
    var secondaryTime: Int
        get() = pref!!.getInt(SECONDARY_TIME, 45)
        set(time) {
            editor!!.putInt(SECONDARY_TIME, time)
            editor.commit()
        }

    /**
     * Removes all three keys, so the getters return their defaults again (15, 15 and 45).
     */
    fun clearTimer(){
        editor!!.clear()
        editor.commit()
    }

}
