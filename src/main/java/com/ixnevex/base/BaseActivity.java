/*
 * Base activity that loads the stored user on creation, reads navigation extras from the launching
 * intent, and reports page visits to the statistics SDK on resume and pause. It also manages a
 * full-window loading overlay added to the decor view. initLoadingPopupWindow must build that
 * overlay before the show and dismiss methods have any effect, and onDestroy hides it so its
 * animation stops. The toast helpers fall back to the network-warning text, and every gotoActivity
 * overload ends in the three-argument form.
 */
package com.ixnevex.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ixnevex.base.AbsBaseActivity;
import cn.ixnevex.common.tools.ActivityManagerTool;

import com.baidu.mobstat.StatService;
import com.ixnevex.base.view.CircleLoadingView;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.Config;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.truck.R;

/**
 * Activity基础类
 * */
public abstract class BaseActivity extends AbsBaseActivity{
	
	/**
	 * Built from the runtime subclass name, so log lines name the concrete screen rather than this
	 * base class.
	 */
	private final String TAG = getClass().getSimpleName();

	/**
	 * 用户信息
	 */
	public UserBean userBean;
	
	/**
	 * 将要跳转过去的Activity类名
	 */
	protected Class<Activity> sourceActivity;
	
	/**
	 * Filled by jumpActivity from the "fromActivity" extra; null when that key is absent.
	 */
	protected String fromActivity;
	
	/**
	 * 将要跳转过去的Activity意图
	 */
	protected Intent targetIntent;
	
	/**
	 * Both flags are filled by jumpActivity from the boolean extras of the same names, and they
	 * stay false when the intent carries no extras.
	 */
	protected boolean removeTemporary;
	
	protected boolean jump;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so userBean is already set while the superclass's creation
        // runs.
        userBean = UserInfoCommon.getInstance(this).getUserInfo();
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate, so the navigation fields are filled once the base creation
		// has finished.
		jumpActivity();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//百度数据统计SDK，统计页面访问
		StatService.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//百度数据统计SDK，统计页面访问
		StatService.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Hidden before destruction so the loading animation is stopped rather than left running.
		dismissLoadingPopupWindow();
		super.onDestroy();
	}

	@Override
	public void handlerErrorProcess() {
		if (!Config.IS_DEBUG) {
		}
	}
	
	/**
	 * 设置界面刷新 弹出窗口
	 */
	 private LinearLayout llytPopupView;
	 private CircleLoadingView loadImageView;
	@Override
	public void initLoadingPopupWindow() {
        // A new DialogTools is made on every call, while the overlay below is built only once.
        dialogTools = new DialogTools(this);
		if (llytPopupView == null) {
			// The throwaway LinearLayout is passed only so the root's layout attributes resolve.
			// attachToRoot is false, so the view stays detached until it is added to the decor
			// view below.
			llytPopupView =  (LinearLayout) getLayoutInflater().inflate(R.layout.common_loading_view, new LinearLayout(getApplicationContext()), false);
			loadImageView = (CircleLoadingView) llytPopupView.findViewById(R.id.view_loading);
			// -1 is MATCH_PARENT in both directions, so the overlay covers the whole window
			// content.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(-1, -1);
			lp.gravity = Gravity.CENTER;
			llytPopupView.setVisibility(View.GONE);// 隐藏提示对话框布局
			llytPopupView.setClickable(false);
			// Adding to the decor view puts the overlay above the activity's own content view,
			// whatever layout that view uses.
			ViewGroup vg = (ViewGroup) getWindow().getDecorView();
			vg.addView(llytPopupView, lp);
		}
    }

	public DialogTools dialogTools;

    /**
     * Copies the extras sourceActivity, fromActivity, targetIntent, removeTemporary and jump into
     * fields. A missing key leaves the object fields null and the flags false. With no extras at
     * all, the fields keep their defaults.
     */
    public void jumpActivity() {

        if (this.getIntent() != null) {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                sourceActivity = (Class<Activity>) bundle.getSerializable("sourceActivity");
                fromActivity = bundle.getString("fromActivity");
                targetIntent = (Intent) bundle.getParcelable("targetIntent");
                removeTemporary = bundle.getBoolean("removeTemporary", false);
                jump = bundle.getBoolean("jump", false);

            }
        }

    }
	
	/**
	 * 注册未捕获异常处理
	 */
	private void errorProcess() {
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Log.e(TAG, "", e);
				exitApp();
			}
		});
	}
	
	/**
	 * 退出应用程序
	 */
	public void exitApp() {
		ActivityManagerTool.getActivityManager().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
		System.exit(0);
	}
	
	/**
	 * 隐藏提示
	 */
	public void dismissLoadingPopupWindow() {
		// Null until initLoadingPopupWindow has run, and in that case nothing happens.
		if (llytPopupView != null) {
			llytPopupView.setVisibility(View.GONE);
			stopLoadImageView();
		}
		
	}
	
	/**
	 * 停止加载loading动画
	 */
	private void stopLoadImageView() {
		// Only reached when the overlay exists, which is also when loadImageView was looked up.
		if (loadImageView.isRunning()) {
			loadImageView.stop();
		}
	}


    /**
     * The overlay stays transparent. With canTouchBottom false, setOnClickListener marks the view
     * clickable even with a null listener, so the overlay swallows touches. With true it stays
     * non-clickable and touches reach the views beneath.
     */
    public void showLoadingPopupWindow(boolean canTouchBottom) {
        if (llytPopupView != null) {
            llytPopupView.setBackgroundColor(Color.TRANSPARENT);
            llytPopupView.setClickable(false);
            if (!canTouchBottom) {//判断布局是否执行点击事件,true为Activity所有界面可点击
                llytPopupView.setOnClickListener(null);
            }
            llytPopupView.setVisibility(View.VISIBLE);
            startLoadImageView();
        }
    }

    public void showLoadingPopupWindow() {
        showLoadingPopupWindow(true);
    }

    @SuppressWarnings("deprecation")
    public void showModalLoadingPopupWindow() {
        if (llytPopupView != null) {
            // ARGB colour with alpha 0x33 (51 of 255, about 20%) over black, which dims the screen
            // while the clickable overlay blocks touches to the content.
            llytPopupView.setBackgroundColor(0x33000000);
            llytPopupView.setClickable(true);
            llytPopupView.setVisibility(View.VISIBLE);
            startLoadImageView();
        }
    }

    private void startLoadImageView() {
        // The running check keeps a repeated show from restarting the animation.
        if (!loadImageView.isRunning()) {
            loadImageView.start();
        }
    }

    public void dismissLoadingdialog() {
        if (dialogTools != null) {
            dialogTools.dismissLoadingdialog();
        }
    }



    /**
     * 显示提示信息
     * @param msg
     */
    public void showInfo(String msg){
        // A null or empty msg falls back to the network-warning string, so showInfo(null) shows
        // the same toast as showNetWarning.
        Toast.makeText(this, TextUtils.isEmpty(msg) ? getString(R.string.net_warning) : msg, Toast.LENGTH_SHORT).show();
    }

    public void showNetWarning(){
        showInfo("" + getString(R.string.net_warning));
    }

    public void responseFailed(){
        // Closes the DialogTools loading dialog first, then shows the network-warning toast.
        dismissLoadingdialog();
        showNetWarning();
    }

    protected void gotoActivity(Class<? extends Activity> clazz){
        gotoActivity(clazz , false);
    }
    protected void gotoActivity(Class<? extends Activity> clazz , boolean finish){
        gotoActivity(clazz , finish , null);
    }

    protected void gotoActivity(Class<? extends Activity> clazz , Bundle b){
        gotoActivity(clazz , false , b);
    }

    /**
     * Extras are added only when pBundle is non-null. With finish true, the current activity
     * finishes right after the new one is started.
     */
    protected void gotoActivity(Class<? extends Activity> clazz , boolean finish , Bundle pBundle){
        Intent intent = new Intent(this , clazz);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
        if(finish){
            finish();
        }
    }
}
