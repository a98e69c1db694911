// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (the SDK is not served); only what the project
// calls: the sign-in request.
package com.tencent.mm.sdk.modelmsg;

public class SendAuth {

    public static class Req {
        public String openId;
        public String scope;
        public String state;
    }
}
