/*
 * Parses responses whose status sits inside a "d" member, exposing it as a CommonBean.
 */
package com.ixnevex.model.base;

/**
 * 对返回的json的d属性的解析 如果在json中返回的数据带有d属性则需要继承DResponse这个类,使用自己的Bean.d....获取数据
 */
@SuppressWarnings("ALL")
public class DResponse {
    public CommonBean d;
}
