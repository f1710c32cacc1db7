/*
 * Adapts the welcome-page GraphQL shop setting into a Data/Message/ReturnCode shape that carries
 * only the third-party auth flag.
 */
package com.torlanix.data.model.openapp;

import com.torlanix.graphql.api.welcomePage.Android_welcomePageApiQuery;

import app.api.ApiReturnCode;

public class GetShopStaticSetting {

    public OfficialShopSettingData Data;
    public String Message;
    public String ReturnCode;

    /**
     * Data and its auth-setting object are created before the flag is copied into them; ReturnCode
     * is always API0001 and Message is left null.
     */
    public GetShopStaticSetting(Android_welcomePageApiQuery.ShopStaticSetting response) {

        Data = new OfficialShopSettingData();
        Data.setThirdpartyBasedAuthSetting(new ThirdpartyBasedAuthSetting());
        ApiReturnCode returnCode = ApiReturnCode.API0001;
        ReturnCode = "API0001";
        Data.getThirdpartyBasedAuthSetting().setThirdpartyBasedAuthEnabled(response.isThirdPartyBasedAuthEnabled());
    }

    public OfficialShopSettingData getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

}
