// Stand-in for the Baidu Kirin SDK's KirinCheckState (the SDK is not served here): the states an update check answers.
package com.baidu.kirin.objects;

public enum KirinCheckState {
    ALREADY_UP_TO_DATE,
    ERROR_CHECK_VERSION,
    NEWER_VERSION_FOUND
}
