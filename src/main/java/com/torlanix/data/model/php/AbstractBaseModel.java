package com.torlanix.data.model.php;

import android.os.Parcel;

/**
 * Base of the PHP api's models: a type, an id, the content it is published in and its dates. The
 * subclass's parcelling starts with these fields.
 */
public abstract class AbstractBaseModel {

    public String type;
    public int id;
    public PhpContentElement content;
    public String start_date;
    public String end_date;

    protected AbstractBaseModel() {
    }

    /**
     * Subclasses call this first, so their own fields follow these in the parcel.
     */
    protected AbstractBaseModel(Parcel in) {
        type = in.readString();
        id = in.readInt();
        // Only content's uuid is parcelled: a null uuid comes back as null content.
        String uuid = in.readString();
        if (uuid != null) {
            content = new PhpContentElement();
            content.uuid = uuid;
        }
        start_date = in.readString();
        end_date = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(id);
        dest.writeString(content == null ? null : content.uuid);
        dest.writeString(start_date);
        dest.writeString(end_date);
    }
}
