/*
 * Base FragmentActivity that wraps every content view, whether given by resource ID or as a View,
 * in the shared title-bar container. It wires the TitleBar back button to onTitleBarBackPressed.
 * It also provides toast helpers, gotoActivity overloads that all end in the three-argument form,
 * and fragment replacement into a container. The inflater is created in onCreate, so
 * setContentView must be called after super.onCreate.
 */
package com.ixnevex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixnevex.truck.R;

/**
 * 带标题栏的FragmentActivity基础类
 */
public abstract class TitleBarFragmentActivity extends FragmentActivity {

    private TitleBar titleBar;

    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any setContentView call, since both overloads inflate through it.
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void setContentView(int layoutResID) {


        View contentView = inflater.inflate(layoutResID, null);
        setView(contentView);
    }

    @Override
    public void setContentView(View view) {
        setView(view);
    }

    /**
     * Puts the content into fl_base_contnet and installs the container through
     * super.setContentView, so the wrapping is not repeated. It then finds the TitleBar inside the
     * container.
     */
    private void setView(View contentView) {
        View container = inflater.inflate(R.layout.common_activity_base_title_bar, null);
        FrameLayout rlContent = (FrameLayout) container.findViewById(R.id.fl_base_contnet);
        rlContent.addView(contentView);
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
     * Null until a setContentView overload has run.
     */
    public TitleBar getSupportActionBar() {
        return titleBar;
    }

    public void onTitleBarBackPressed() {

        onBackPressed();
    }

    public void showInfo(String msg) {
        // A null or empty msg falls back to the network-warning string.
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.net_warning) : msg, Toast.LENGTH_SHORT).show();
    }

    public void showNetWarning() {
        showInfo("" + getString(R.string.net_warning));
    }

    protected void gotoActivity(Class<? extends Activity> clazz) {
        gotoActivity(clazz, false);
    }

    protected void gotoActivity(Class<? extends Activity> clazz, boolean finish) {
        gotoActivity(clazz, finish, null);
    }

    protected void gotoActivity(Class<? extends Activity> clazz, Bundle b) {
        gotoActivity(clazz, false, b);
    }

    protected void gotoActivity(Class<? extends Activity> clazz, boolean finish,
                                Bundle pBundle) {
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

    /**
     * Arguments are set only when b is non-null. The fragment replaces whatever the layout
     * container holds, and the commit goes through even after state has been saved.
     */
    protected void showFragment(Fragment fragment, Bundle b, int layout) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (b != null) {
            fragment.setArguments(b);
        }
        transaction.replace(layout, fragment);
        transaction.commitAllowingStateLoss();
    }

}
