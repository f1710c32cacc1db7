package com.torlanix.px.salepagelist.data

import android.os.Parcel
import android.os.Parcelable
import app.core.webservice.model.salepage.ServiceType

/**
 * A page (tab) of the sale page list: its title and the service it lists.
 */
data class ServicePageWrapper(val title: String, val serviceType: ServiceType) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match createFromParcel: title, then the enum's name.
        dest.writeString(title)
        dest.writeString(serviceType.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ServicePageWrapper> {
        /**
         * A null title reads back as "". A null type name throws NullPointerException; an unknown
         * one makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(source: Parcel) = ServicePageWrapper(source.readString() ?: "", ServiceType.valueOf(source.readString()!!))
        override fun newArray(size: Int) = arrayOfNulls<ServicePageWrapper>(size)
    }
}
