// Stand-in for the Baidu Kirin SDK's PostChoiceListener (the SDK is not served here): receives the answer to the user's update choice.
package com.baidu.kirin;

import org.json.JSONObject;

public interface PostChoiceListener {

    void PostUpdateChoiceResponse(JSONObject choice);
}
