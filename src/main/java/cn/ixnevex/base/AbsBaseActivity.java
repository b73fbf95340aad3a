/*
 * Base activity that fixes the setup order for subclasses and logs each lifecycle step. onCreate
 * sets the window pixel format to RGBA_8888, inflates the layout from initPageLayoutID, then calls
 * the loading-window, view, listener and process hooks in that order before registering the
 * activity with ActivityManagerTool. onDestroy removes it from that manager and then sets mIsExit.
 */
package cn.ixnevex.base;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.ixnevex.common.tools.ActivityManagerTool;
import cn.ixnevex.common.tools.LogsPrinter;

/**
 * Activity基类定义一些生命周期
 */
public abstract class AbsBaseActivity extends FragmentActivity {

    /* 日志输出的标签 */
    protected final String TAG = this.getClass().getSimpleName();

    /* 当前页面是否在最项端 */
    protected boolean mIsTop = false;
    /*
     * 当前页面是否已退出
     */
    protected boolean mIsExit = false;

    /**
     * 初始化页面布局
     * */
    protected abstract int initPageLayoutID();

    /**
     * 如果需要加载提示框，可以实现这个方法
     */
    protected abstract void initLoadingPopupWindow();


    /**
     * 初始化界面上的视图（所有视图文件）
     * */
    protected abstract void initPageView();

    /**
     * 初始化界面上的试图监听器
     */
    protected abstract void initPageViewListener();

    /**
     * 功能处理
     * */
    protected abstract void process(Bundle savedInstanceState);

    /**
     * 异常处理
     * */
    protected abstract void handlerErrorProcess();

    /*********************************** 以下是系统固定方法 ************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogsPrinter.debugError(TAG, "onCreate: " + this.toString());

        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // The layout is set before the view hooks so that they run against an inflated content
        // view.
        setContentView(initPageLayoutID());
        initLoadingPopupWindow();
        initPageView();
        initPageViewListener();
        process(savedInstanceState);
        // Registration runs after process, so a subclass that sets mIsTop inside process is
        // recorded as the index activity.
        managerActivities();
    }

    /**
     * 管理Activity栈
     */
    public void managerActivities() {
        ActivityManagerTool.getActivityManager().add(this);

        // 把当前Activity设置为最项层
        if (mIsTop) {
            // Only the class is stored in indexActivity, not this instance.
            ActivityManagerTool.indexActivity = this.getClass();
        }
    }

    @Override
    protected void onStart() {
        LogsPrinter.debugError(TAG, "onStart: " + this.toString());
        super.onStart();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        LogsPrinter.debugError(TAG, "onPostCreate: " + this.toString());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        LogsPrinter.debugError(TAG, "onResume: " + this.toString());
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogsPrinter.debugError(TAG, "onPause: " + this.toString());
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogsPrinter.debugError(TAG, "onStop: " + this.toString());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogsPrinter.debugError(TAG, "onDestroy: " + this.toString());
        super.onDestroy();
        // mIsExit is set last, so it becomes true only after the super call and the manager
        // removal are done.
        ActivityManagerTool.getActivityManager().removeActivity(this);
        mIsExit = true;
    }

    /**
     * Left empty without calling super, so nothing is written to outState by this class or by
     * FragmentActivity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
