/*
 * Holds one app entry whose nullable fields Gson fills from the JSON keys in the SerializedName
 * annotations, and moves that entry through an Android Parcel. writeToParcel writes the seven
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.alvilix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Apps : Parcelable {

    @SerializedName("AppName")
    @Expose
    var appName: String? = null
    @SerializedName("StoreURL")
    @Expose
    var storeURL: String? = null
    @SerializedName("VimeoID")
    @Expose
    var vimeoID: Int? = null
    @SerializedName("AverageRating")
    @Expose
    var averageRating: Double? = null
    @SerializedName("StoreID")
    @Expose
    var storeID: String? = null
    @SerializedName("AppIcon")
    @Expose
    var appIcon: String? = null
    @SerializedName("AppBanner")
    @Expose
    var appBanner: String? = null

    /**
     * The strings are non-null here, but the fields stay nullable because Gson and the Parcel
     * constructor can leave them null.
     */
    constructor(appName: String, storeURL: String, vimeoID: Int?, averageRating: Double?, storeID: String, appIcon: String, appBanner: String) {
        this.appName = appName
        this.storeURL = storeURL
        this.vimeoID = vimeoID
        this.averageRating = averageRating
        this.storeID = storeID
        this.appIcon = appIcon
        this.appBanner = appBanner
    }

    /**
     * Lets Gson create the object with no arguments and then set the fields.
     */
    constructor()

    /**
     * The reads must follow writeToParcel's order exactly; moving one read would shift every later
     * field onto the wrong value.
     */
    protected constructor(`in`: Parcel) {
        this.appName = `in`.readString()
        this.storeURL = `in`.readString()
        // readValue returns null when null was written, so an absent vimeoID or averageRating stays
        // null.
        this.vimeoID = `in`.readValue(Int::class.java.classLoader) as Int?
        this.averageRating = `in`.readValue(Double::class.java.classLoader) as Double?
        this.storeID = `in`.readString()
        this.appIcon = `in`.readString()
        this.appBanner = `in`.readString()
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.appName)
        dest.writeString(this.storeURL)
        // writeValue tags the value's type and can record null, unlike writeInt or writeDouble, so
        // a missing vimeoID or averageRating survives the trip.
        dest.writeValue(this.vimeoID)
        dest.writeValue(this.averageRating)
        dest.writeString(this.storeID)
        dest.writeString(this.appIcon)
        dest.writeString(this.appBanner)
    }

    companion object {


        /**
         * JvmField makes CREATOR a real static field, which the Parcelable machinery needs to find
         * on the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Apps> = object : Parcelable.Creator<Apps> {
            override fun createFromParcel(source: Parcel): Apps {
                return Apps(source)
            }

            // Every slot starts null and is filled afterwards.
            override fun newArray(size: Int): Array<Apps?> {
                return arrayOfNulls(size)
            }
        }
    }


}
