// Stand-in for the Easemob chat SDK's com.hyphenate.EMCallBack (the SDK is not served); only what the project calls.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
