package com.ixnevex.ping.ui;

/**
 * Base of the screens with a ping TitleBar (R.id.title_bar, bound by BaseActivity$$ViewBinder): the page
 * life cycle, progress dialog, toasts and navigation helpers of BaseFragmentActivity.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
