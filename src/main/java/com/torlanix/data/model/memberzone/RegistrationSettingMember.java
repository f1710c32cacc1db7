package com.torlanix.data.model.memberzone;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The shop's member registration settings: opt-in, required profile columns and whether either is
 * switched on in the backend.
 */
public class RegistrationSettingMember {

    @SerializedName("RegistrationSettingEntity")
    public RegistrationSettingEntity registrationSettingEntity;

    /**
     * The switches and the profile columns a member must fill.
     */
    public static class RegistrationSettingEntity {
        /**
         * Each boolean defaults to false when the answer leaves it out.
         */
        @SerializedName("IsEnableRegistrationSetting")
        public boolean isEnableRegistrationSetting;
        @SerializedName("IsEnableOptIn")
        public boolean isEnableOptIn;
        @SerializedName("IsEnableRequiredProfile")
        public boolean isEnableRequiredProfile;
        /**
         * Null when the answer omits it, even if the matching switch is on.
         */
        @SerializedName("RequiredProfile")
        public RequiredProfile requiredProfile;
        @SerializedName("OptIn")
        public OptIn optIn;
    }

    /**
     * The profile columns the member has to fill.
     */
    public static class RequiredProfile {
        @SerializedName("ColumnList")
        public List<Column> columnList;
    }

    /**
     * One profile column and the member's value for it.
     */
    public static class Column {
        /**
         * The JSON key IsUsing fills the field using; isUsing() is the getter that reads it.
         */
        @SerializedName("IsUsing")
        public boolean using;
        @SerializedName("Value")
        public String value;

        public boolean isUsing() {
            return using;
        }
    }

    /**
     * Whether the opt-in box starts checked.
     */
    public static class OptIn {
        /**
         * The field can't be named default, which is a Java keyword; the JSON key Default maps
         * here.
         */
        @SerializedName("Default")
        public boolean isDefault;

        public boolean getDefault() {
            return isDefault;
        }
    }
}
