/*
 * Abstract typed callback with separate success, failure and exception hooks plus status codes 100
 * to 104; getClassType recovers T at runtime from the subclass declaration.
 */
package com.ixnevex.model.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class IResponseCallBack<T> {
    // 默认的取值字段
    public static final String DEFAULT_IGNORE = "d";
    public static final int SUCCESS = 100;
    public static final int FAILED = 101;
    public static final int TIME_OUT = 102;
    public static final int PARSERING_FAILED = 103;
    public static final int EXCEPTION = 104;


    /**
     * 请求成功后的回调函数
     *
     * @param t
     */

    public abstract void onResponseSuccess(T t);

    /**
     * 请求失败后的回调函数
     *
     * @param message
     * @param e
     */
    public abstract void onResponseFailed(String message, Exception e);

    /**
     * 请求出现异常时的回调函数
     *
     * @param message
     * @param e       异常描述
     */
    public abstract void onResponseException(String message, Exception e);


    /**
     * 获取泛型
     *
     * @return
     */
    public Type getClassType() {
        // Works only when the object's class directly extends IResponseCallBack with a concrete
        // argument, as an anonymous new IResponseCallBack<Foo>(){} does; a raw subclass makes the
        // cast throw ClassCastException.
        Type genericSuperclass = this.getClass().getGenericSuperclass();
        ParameterizedType type = (ParameterizedType) genericSuperclass;
        return type.getActualTypeArguments()[0];
    }


}
