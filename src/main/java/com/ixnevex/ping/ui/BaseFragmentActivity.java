/*
 * Base screen for the app's fragment activities: onCreate sets the subclass layout, binds the
 * title bar, loads the current user, makes the title bar's left button finish the screen, then
 * calls the subclass's process. A circle progress dialog is shared through mCircleProgressDialog
 * and can be shown or dismissed directly, or by posting messages 0 and 1 to mHandler, which passes
 * any other message to handleMsg. Failure codes map to toasts or log lines, pause and resume
 * report page timing to MobclickAgent, and gotoActivity helpers start other screens with optional
 * extras.
 */
package com.ixnevex.ping.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.utils.MyLogger;

import com.umeng.analytics.MobclickAgent;
import com.ixnevex.common.Config;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;
import com.ixnevex.ping.widget.CircleProgressDialog;
import com.ixnevex.ping.widget.T;
import com.ixnevex.ping.widget.TitleBar;
import com.ixnevex.truck.R;

public abstract class BaseFragmentActivity extends FragmentActivity {

    MyLogger logger = MyLogger.getLogger("BaseActivity");
    /**
     * Computed once per instance from the runtime subclass, so analytics page names are those of
     * the concrete screen.
     */
    private String clsName = getClass().getSimpleName();
    protected UserBean mUser ;

    @Bind(R.id.title_bar)
    protected TitleBar title_bar ;

    /**
     * Layout resource id passed to setContentView; it must contain R.id.title_bar or binding
     * fails.
     */
    protected abstract int initPageLayoutID() ;
    /**
     * Subclass entry point, called last in onCreate after views are bound and mUser is loaded.
     */
    protected abstract void process(Bundle savedInstanceState) ;

    ///////////////////////////////////////////////////////////////////////////
    // progressDialog
    ///////////////////////////////////////////////////////////////////////////
    protected CircleProgressDialog mCircleProgressDialog = null ;

    /**
     * Posts message 0 to mHandler, so the dialog is created on the looper thread the handler was
     * built on rather than on the caller's thread.
     */
    protected void showCircleProgressDialogWithHandler(){
        mHandler.sendEmptyMessage(0);
    }

    protected void dismissCircleProgressDialogWithHandler(){
        mHandler.sendEmptyMessage(1);
    }
    /**
     * Dismisses any existing dialog first, so only one dialog is tracked at a time.
     */
    protected void showCircleProgressDialog(){
        dismissCircleProgressDialog();
        mCircleProgressDialog = new CircleProgressDialog(this);
        mCircleProgressDialog.show();
    }

    protected void dismissCircleProgressDialog(){
        if(mCircleProgressDialog != null){
            mCircleProgressDialog.dismiss();
            mCircleProgressDialog = null ;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before ButterKnife.bind looks up title_bar, and
        // initPageView uses the bound title_bar, so process sees a ready screen.
        setContentView(initPageLayoutID());
        ButterKnife.bind(this);
        init();
        initPageView();
        process(savedInstanceState);
    }

    private void init(){
        mUser = UserInfoCommon.getInstance().getUserInfo() ;
    }

    /**
     * Subclasses may override this; without calling super, the left button no longer finishes the
     * activity.
     */
    protected void initPageView(){
        title_bar.showTitle();
        title_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragmentActivity.this.finish();
            }
        });
    }

    /**
     * Not calling super leaves outState without the framework's view and fragment state, so none
     * of it is restored in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is deliberately not saved
    }

    ///////////////////////////////////////////////////////////////////////////
    // BaseFragmentHandler
    ///////////////////////////////////////////////////////////////////////////
    protected Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 are reserved for the progress dialog, so subclasses must use other
            // what values for their own messages.
            switch (msg.what){
                case 0:
                    //show progress dialog
                    mCircleProgressDialog = new CircleProgressDialog(BaseFragmentActivity.this);
                    mCircleProgressDialog.show();
                    break;
                case 1:
                    //dismiss progress dialog
                    if(mCircleProgressDialog != null) {
                        mCircleProgressDialog.dismiss();
                        mCircleProgressDialog = null ;
                    }
                    break;
                default:
                    handleMsg(msg);
                    break ;
            }
        }
    };

    protected void handleMsg(Message msg){
    }

    ///////////////////////////////////////////////////////////////////////////
    // print responseCode
    ///////////////////////////////////////////////////////////////////////////
    protected void handleResponseFailure(int errorCode){
        // Codes 110 to 114 each show a long toast and any other code is ignored silently; 112 and
        // 114 both show the timeout text.
        switch (errorCode){
            case 110:
                //请求被用户取消
                showLongToast(getString(R.string.error_code_cancel));
                break ;
            case 113:
                //连接服务器时出错
                showLongToast(getString(R.string.error_connection_server));
                break ;
            case 114:
                //请求超时
                showLongToast(getString(R.string.error_code_timeout));
                break ;
            case 111:
                //请求异常！
                if(Config.IS_DEBUG){
                    showLongToast(getString(R.string.error_code_exception));
                }else{
                    showLongToast("网络异常，请重试");
                }
                break ;
            case 112:
                showLongToast(getString(R.string.error_code_timeout));
                break ;
            default:
                break ;
        }
    }

    public void printErrorCodeMsg(int errorCode){
        // Covers the same codes as handleResponseFailure, but 113 and 114 log different strings
        // here than the toasts show; other codes log nothing.
        switch (errorCode){
            case 110:
                //请求被用户取消
                logger.e("======" + getString(R.string.error_code_cancel));
                break ;
            case 113:
                //网络错误，请检查网络设置
                logger.e("======" + getString(R.string.error_code_disconnect));
                break ;
            case 114:
                logger.e("======" + getString(R.string.error_code_empty_data));
                break ;
            case 111:
                //请求异常！
                logger.e("======" + getString(R.string.error_code_exception));
                break ;
            case 112:
                logger.e("======" + getString(R.string.error_code_timeout));
                break ;
            default:
                break ;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 友盟统计
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(clsName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(clsName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showShortToast(String msg){
        T.showShort(this, msg);
    }

    public void showLongToast(String msg){
        T.showLong(this, msg);
    }

    public void gotoActivity(Class<? extends Activity> clazz){
        gotoActivity(clazz, false, null);
    }
    public void gotoActivity(Class<? extends Activity> clazz, boolean finish){
        gotoActivity(clazz, finish, null);
    }
    public void gotoActivity(Class<? extends Activity> clazz, Bundle b){
        gotoActivity(clazz, false, b);
    }
    /**
     * The other three overloads delegate here with finish false or a null bundle. The new screen
     * is started before finish, so finishing removes this screen from the back stack.
     */
    public void gotoActivity(Class<? extends Activity> clazz, boolean finish, Bundle pBundle){
        Intent intent = new Intent(this, clazz);
        if(pBundle != null){
            intent.putExtras(pBundle);
        }
        this.startActivity(intent);
        if(finish){
            this.finish();
        }
    }

    protected void gotoActivityBindData(Class<?> pClass, String key, String value){
        Intent intent = new Intent(this, pClass);
        // The extra is added only when both key and value are non-empty; otherwise the activity
        // starts with no extra.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            intent.putExtra(key, value);
        }
        startActivity(intent);
    }

    protected void gotoActivityBindIntData(Class<?> pClass, String key, int value){
        Intent intent = new Intent(this, pClass);
        // Unlike the string version, the int extra is always added, with no check on the key.
        intent.putExtra(key, value);
        startActivity(intent);
    }
}
