package com.ixnevex.ping.ui;

// Generated code from Butter Knife. Do not modify!
public class BaseActivity$$ViewBinder<T extends BaseActivity> extends BaseFragmentActivity$$ViewBinder<T> {
}
