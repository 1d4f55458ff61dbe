/*
 * Holds one app listing that Gson fills from JSON through the serialized key names and that
 * Android passes between components as a Parcelable. Every field is nullable, so a key missing
 * from the JSON stays null. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and CREATOR rebuilds instances through that constructor.
 */
package com.alvilix.moreapps.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Apps : Parcelable {

    /**
     * Expose matters only when the Gson instance is built to skip fields without it.
     */
    @field:Expose @field:SerializedName("AppName") var appName: String? = null
    @field:Expose @field:SerializedName("StoreURL") var storeURL: String? = null
    /**
     * The nullable Int is written with writeValue rather than writeInt, so a null id survives the
     * parcel round trip.
     */
    @field:Expose @field:SerializedName("VimeoID") var vimeoID: Int? = null
    @field:Expose @field:SerializedName("AverageRating") var averageRating: Double? = null
    @field:Expose @field:SerializedName("StoreID") var storeID: String? = null
    @field:Expose @field:SerializedName("AppIcon") var appIcon: String? = null
    @field:Expose @field:SerializedName("AppBanner") var appBanner: String? = null

    constructor()

    constructor(appName: String, storeURL: String, vimeoID: Int?, averageRating: Double?, storeID: String, appIcon: String,
                appBanner: String) {
        this.appName = appName
        this.storeURL = storeURL
        this.vimeoID = vimeoID
        this.averageRating = averageRating
        this.storeID = storeID
        this.appIcon = appIcon
        this.appBanner = appBanner
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two lines would shift
     * every later value into the wrong field.
     */
    protected constructor(`in`: Parcel) : this() {
        appName = `in`.readString()
        storeURL = `in`.readString()
        // readValue returns the boxed number or null, matching writeValue, so an absent id or
        // rating stays null instead of becoming zero.
        vimeoID = `in`.readValue(Int::class.java.classLoader) as Int?
        averageRating = `in`.readValue(Double::class.java.classLoader) as Double?
        storeID = `in`.readString()
        appIcon = `in`.readString()
        appBanner = `in`.readString()
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appName)
        dest.writeString(storeURL)
        dest.writeValue(vimeoID)
        dest.writeValue(averageRating)
        dest.writeString(storeID)
        dest.writeString(appIcon)
        dest.writeString(appBanner)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static Java field, which the Parcelable machinery
         * requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Apps> = object : Parcelable.Creator<Apps> {
            override fun createFromParcel(source: Parcel): Apps {
                return Apps(source)
            }

            // The array starts with every slot null.
            override fun newArray(size: Int): Array<Apps?> {
                return arrayOfNulls(size)
            }
        }
    }
}
