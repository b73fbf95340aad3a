// Stand-in for the iFlytek speech SDK's InitListener (the SDK is not served here): told once the synthesizer engine is ready.
package com.iflytek.cloud;

public interface InitListener {

    /**
     * @param code 0 on success, an error code otherwise
     */
    void onInit(int code);
}
