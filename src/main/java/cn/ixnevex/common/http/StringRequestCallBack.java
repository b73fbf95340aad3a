/*
 * Adapts the string-typed callback so subclasses receive the raw response body through
 * onSuccess(String) and can parse it into their type argument T with getResult. A null response or
 * a null body is sent to onFailure instead of onSuccess.
 */
package cn.ixnevex.common.http;

import android.text.TextUtils;

import cn.fenriria.xutils.exception.HttpException;
import cn.fenriria.xutils.http.ResponseInfo;
import cn.fenriria.xutils.http.callback.RequestCallBack;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 以字符串接收响应，并可按泛型T解析结果的请求回调
 * @param <T>
 */
public abstract class StringRequestCallBack<T> extends RequestCallBack<String> {

    private final String TAG = "___StringRequestCallBack";
    private JSONObject object;
    private String ignore;

    public StringRequestCallBack() {
    }


    /**
     * @param ignore 需要忽略的标记
     */
    public StringRequestCallBack(String ignore) {
        this.ignore = ignore;
    }

    public abstract void onSuccess(String content) throws JsonSyntaxException;


    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        if (responseInfo == null || responseInfo.result == null) {
            onFailure(new HttpException("response is null"), "data is null");
            return;
        }

        LogsPrinter.debugError(TAG, "response=" + responseInfo.result);
        onSuccess(responseInfo.result);
    }

    /**
     * 将返回的JSON字符串解析为T，空串或"null"时返回null
     *
     * @param result
     * @return
     * @throws JsonSyntaxException
     */
    public T getResult(String result) throws JsonSyntaxException {
        LogsPrinter.debugError(TAG, "__result=" + result);
        // Empty text and the literal "null" both give null without calling the JSON parser.
        return (TextUtils.isEmpty(result) || TextUtils.equals("null", result) ?
                null :
                (T) JsonUtil.fromJson(result, getClassType()));
    }

    private Type getClassType() {
        // Requires the runtime class to extend StringRequestCallBack directly with a concrete type
        // argument, as in new StringRequestCallBack<Foo>() {...}; index 0 is then Foo.
        Type type = ((ParameterizedType) (this.getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        return type;
    }
}
