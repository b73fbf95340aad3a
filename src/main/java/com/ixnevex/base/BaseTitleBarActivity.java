/*
 * Extends BaseActivity so that any layout set by resource ID is wrapped in a shared container
 * holding a TitleBar, whose back button runs onTitleBarBackPressed. It also swaps fragments into a
 * container, with a guard against finishing activities. A shared listener hides an EditText's hint
 * while the field has focus.
 */
package com.ixnevex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixnevex.truck.R;

/**
 * 带标题栏的Activity基础类
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    private TitleBar titleBar;

    /**
     * 全局的Handler
     */
    public Handler mHandler = new Handler();

    /**
     * Only this resource-ID overload wraps the layout. The caller's view goes into
     * fl_base_contnet, and titleBar is looked up only after super.setContentView has attached the
     * container.
     */
    @Override
    public void setContentView(int layoutResID) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View container = inflater.inflate(R.layout.common_activity_base_title_bar, null);
        FrameLayout rlContent = (FrameLayout) container.findViewById(R.id.fl_base_contnet);
        View contnet = inflater.inflate(layoutResID, null);
        rlContent.addView(contnet);
        super.setContentView(container);

        titleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        titleBar.setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarBackPressed();
            }
        });
    }

    /**
     * Returns this class's TitleBar, which is null until setContentView(int) has run.
     */
    public TitleBar getSupportActionBar(){

        return titleBar;
    }

    public void onTitleBarBackPressed() {

        onBackPressed();
        // Zero for both animation resources turns off the transition for this back navigation.
        overridePendingTransition(0, 0);

    }

    @Override
    protected void gotoActivity(Class<? extends Activity> clazz) {
        gotoActivity(clazz, false);
    }

    @Override
    protected void gotoActivity(Class<? extends Activity> clazz, boolean finish) {
        gotoActivity(clazz, finish, null);
    }

    @Override
    protected void gotoActivity(Class<? extends Activity> clazz, Bundle b) {
        gotoActivity(clazz, false, b);
    }

    @Override
    protected void gotoActivity(Class<? extends Activity> clazz, boolean finish, Bundle pBundle) {
        Intent intent = new Intent(this, clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    protected void showFragment(Fragment fragment, int layout) {
        showFragment(fragment, null, layout);
    }

    protected void showFragment(Fragment fragment, Bundle b, int layout) {
        // Skipped while the activity is finishing, so no transaction is started on a closing
        // screen.
        if (!isFinishing()) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (b != null) {
                fragment.setArguments(b);
            }
            transaction.replace(layout, fragment);
            // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change may
            // be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 获得焦点时隐藏EditText的提示文字，失去焦点时恢复
     */
    public static View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Assumes v is an EditText and uses its tag as the hint store, so the tag must not
            // carry anything else.
            EditText et = (EditText) v;
            String hint = null;
            if (hasFocus) {
                // On focus gain the hint must be non-null; it is saved in the tag and then
                // cleared. On focus loss the saved hint is restored from the tag.
                hint = et.getHint().toString();
                et.setTag(hint);
                et.setHint("");
            } else {
                hint = et.getTag().toString();
                et.setHint(hint);
            }
        }
    };

}
