package com.torlanix.data.model.openapp;

/**
 * The official shop settings the app reads when it opens: its third-party based sign-in.
 */
public class OfficialShopSettingData {

    /**
     * Null until set; check it before reading isThirdpartyBasedAuthEnabled.
     */
    private ThirdpartyBasedAuthSetting thirdpartyBasedAuthSetting;

    public ThirdpartyBasedAuthSetting getThirdpartyBasedAuthSetting() {
        return thirdpartyBasedAuthSetting;
    }

    public void setThirdpartyBasedAuthSetting(ThirdpartyBasedAuthSetting thirdpartyBasedAuthSetting) {
        this.thirdpartyBasedAuthSetting = thirdpartyBasedAuthSetting;
    }
}
