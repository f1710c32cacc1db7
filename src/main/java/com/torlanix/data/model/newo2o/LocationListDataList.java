/*
 * Holds one store's name, address and phone as the server sends them, and passes it between
 * screens as a Parcelable. The Parcel constructor and writeToParcel must use one order for the six
 * fields: four strings, then the two flags.
 */
package com.torlanix.data.model.newo2o;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store (location) of the shop: its name, address and phone (prefix and number), and whether it
 * is deleted or hidden. Passed to the store page as a Parcelable.
 */
public class LocationListDataList implements Parcelable {

    public String name;
    public String address;
    public String telPrepend;
    public String tel;
    public boolean isDelete;
    public boolean isInvisible;

    public LocationListDataList() {
    }

    protected LocationListDataList(Parcel in) {
        name = in.readString();
        address = in.readString();
        telPrepend = in.readString();
        tel = in.readString();
        // Each flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isDelete = in.readByte() != 0;
        isInvisible = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTelPrepend() {
        return telPrepend;
    }

    public String getTel() {
        return tel;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public boolean isInvisible() {
        return isInvisible;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(telPrepend);
        dest.writeString(tel);
        // The flags go after the four strings, matching the order the constructor reads them in.
        dest.writeByte((byte) (isDelete ? 1 : 0));
        dest.writeByte((byte) (isInvisible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds stores from a parcel through the protected constructor; newArray returns an array
     * of nulls of the requested size.
     */
    public static final Creator<LocationListDataList> CREATOR = new Creator<LocationListDataList>() {
        @Override
        public LocationListDataList createFromParcel(Parcel in) {
            return new LocationListDataList(in);
        }

        @Override
        public LocationListDataList[] newArray(int size) {
            return new LocationListDataList[size];
        }
    };
}
