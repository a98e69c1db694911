// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the SDK is not served); only what the project
// calls. Its IWXAPI sends nothing anywhere: it keeps the registered app id and the last request sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(appId);
    }

    public static class StandInApi implements IWXAPI {
        /** The last request any instance was given, for a look from outside. */
        public static volatile SendAuth.Req lastReq;

        public String appId;

        StandInApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(SendAuth.Req req) {
            lastReq = req;
            return true;
        }
    }
}
