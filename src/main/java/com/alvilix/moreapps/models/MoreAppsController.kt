/*
 * Holds one catalogue group, a name and its apps, mapped from the JSON keys GroupName and Apps,
 * and turns a JSON array of such groups into a list with Gson.
 */
package com.alvilix.moreapps.models

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

/**
 * One group of the more-apps catalogue: its name and its apps.
 */
class MoreAppsController {

    @field:Expose @field:SerializedName("GroupName") var groupName: String? = null
    @field:Expose @field:SerializedName("Apps") var apps: MutableList<Apps> = mutableListOf()

    companion object {
        fun parseJson(response: String): List<MoreAppsController> {
            // The anonymous TypeToken subclass keeps the element type at run time, so Gson builds
            // MoreAppsController objects rather than plain maps.
            val type = object : TypeToken<List<MoreAppsController>>() {}.type
            return Gson().fromJson(response, type)
        }
    }
}
