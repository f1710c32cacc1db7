package com.torlanix.data.model.openapp;

/**
 * Whether the shop's members sign in with the shop's own (third-party) accounts.
 */
public class ThirdpartyBasedAuthSetting {

    /**
     * False unless set, so a missing setting reads as disabled.
     */
    private boolean thirdpartyBasedAuthEnabled;

    public boolean isThirdpartyBasedAuthEnabled() {
        return thirdpartyBasedAuthEnabled;
    }

    public void setThirdpartyBasedAuthEnabled(boolean thirdpartyBasedAuthEnabled) {
        this.thirdpartyBasedAuthEnabled = thirdpartyBasedAuthEnabled;
    }
}
