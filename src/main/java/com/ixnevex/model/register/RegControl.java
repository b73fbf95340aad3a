/*
 * Runs the SMS-code, code-login and password-reset calls and hands their results to a registered
 * screen. A caller posts GET_SMS_VCODE, GET_DATA_VAL or GET_RESET_PWD with a String to
 * loginHandler, which calls the matching LoginModel method. That method's callbacks post
 * REFRESH_DATA or REFRESH_CANCLE back to the same handler. The handler forwards these to the first
 * activity in allActivity whose class name contains clsName.
 */
package com.ixnevex.model.register;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixnevex.base.RefreshDataActivity;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.model.base.IResponseCallBack;
import com.ixnevex.model.user.LoginModel;
import com.ixnevex.model.user.LoginResponse;
import com.ixnevex.model.user.UserBean;
import com.ixnevex.model.user.UserInfoCommon;

import java.util.ArrayList;
import java.util.Iterator;

public class RegControl {
	
	
	public static final int REFRESH_CANCLE=1;
	public static final int REFRESH_DATA=10;
	
	
	
	/**
	 * loginHandler acts on only GET_DATA_VAL, GET_SMS_VCODE and GET_RESET_PWD. A message with any
	 * other code reaches default and is dropped.
	 */
	public static final int GET_DATA_PWD=11;
	public static final int GET_DATA_VAL=12;
	public static final int GET_SMS_VCODE=13;
	public static final int GET_REGISTER=14;
	public static final int GET_RESET_PWD=15;
	
	
	
	private Context context;
	
	private String clsName;
	DataManager dataManager;
	private ArrayList<RefreshDataActivity> allActivity=new ArrayList<>();
	public RegControl(Context context, String clsName) {
		super();
		this.context = context;
		this.clsName = clsName;
		dataManager=new DataManager(context);
	}
	 
	 /**
	  * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	  * creates this RegControl. Callback results reach the screen on that thread by being sent
	  * here.
	  */
	 public Handler loginHandler=new Handler(){
		 @Override
			public void handleMessage(Message msg) {
			 	switch (msg.what) {
				case REFRESH_DATA:
					if(getActivityByName(clsName)!=null)
					{
						// msg.obj is swapped from the login data to the isNeedLearn flag, so the
						// activity receives a Boolean. saveUserInfo has already updated that flag.
						msg.obj=isNeedLearn;
						getActivityByName(clsName).refresh(msg);
					}
					break;
				case REFRESH_CANCLE:
					if(getActivityByName(clsName)!=null)
					{
						getActivityByName(clsName).refresh(msg);
					}
					break;
				case GET_SMS_VCODE:
					getSmsVCode((String) msg.obj);
					break;

				case GET_DATA_VAL:
                    loginVal((String)msg.obj);
                    break;
				
				case GET_RESET_PWD:
					getResetPwd((String) msg.obj);
					break;
				default:
					break;
				}
		 }
	 };
	 
	 private void getSmsVCode(String phonenumber){
		 // A null or empty number sends no request and posts nothing, so the activity gets no
		 // refresh at all.
		 if(!TextUtils.isEmpty(phonenumber)){
			 new LoginModel().GetResetVCode(phonenumber, new IResponseCallBack<LoginResponse>() {

				@Override
				public void onResponseSuccess(LoginResponse connectNewResponse) {
					
					// Even on success this posts REFRESH_CANCLE with the server's ErrMsg text, so
					// this call never leads to REFRESH_DATA.
					Message msg=new Message();
					msg.what=REFRESH_CANCLE;
					msg.obj=connectNewResponse.ErrMsg;
					loginHandler.sendMessage(msg);
				}

				@Override
				public void onResponseFailed(String ex, Exception oe) {
					Message msg=new Message();
					msg.what=REFRESH_CANCLE;
					msg.obj=ex;
					loginHandler.sendMessage(msg);

				}

				@Override
				public void onResponseException(String ex, Exception e) {
					Message msg=new Message();
					msg.what=REFRESH_CANCLE;
					msg.obj=ex;
					loginHandler.sendMessage(msg);
					
				}
			});
		 }
	 }
	 
	 private void getResetPwd(String pwdphone){
		 if(!TextUtils.isEmpty(pwdphone)){
		new LoginModel().resetPwd(pwdphone, new IResponseCallBack<LoginResponse>() {
			
			@Override
			public void onResponseSuccess(LoginResponse connectNewResponse) {
				// A non-null value in either payload field counts as success. When both are set,
				// d.data is used instead of Data.
				if(connectNewResponse.Data!=null||connectNewResponse.d!=null)
				{
					Message msg=new Message();
					msg.what=REFRESH_DATA;
					if(connectNewResponse.d==null) {
                        msg.obj=connectNewResponse.Data;
                    }else {
                        msg.obj=connectNewResponse.d.data;
                    }
					// Saving before sending makes the flag read at REFRESH_DATA match this login.
					saveUserInfo((LoginResponse.LoginDataBean) msg.obj);
					loginHandler.sendMessage(msg);
				}else {
					Message msg=new Message();
					msg.what=REFRESH_CANCLE;
					msg.obj=connectNewResponse.ErrMsg;
					loginHandler.sendMessage(msg);
				}
			}
			
			@Override
			public void onResponseFailed(String ex, Exception oe) {
				// Failure and exception callbacks are handled the same way: the text goes to the
				// activity under REFRESH_CANCLE.
				Message msg=new Message();
				msg.what=REFRESH_CANCLE;
				msg.obj=ex;
				loginHandler.sendMessage(msg);
				
			}
			
			@Override
			public void onResponseException(String ex, Exception e) {
				Message msg=new Message();
				msg.what=REFRESH_CANCLE;
				msg.obj=ex;
				loginHandler.sendMessage(msg);
				
			}
		});
		 }
	 }
	 /**
	  * Follows the same success rule and sends the same messages as getResetPwd, but goes through
	  * LoginModel.loginVal.
	  */
	 private void loginVal(String val){
		 if(!TextUtils.isEmpty(val)){
			 new LoginModel().loginVal(val, new IResponseCallBack<LoginResponse>() {

					@Override
					public void onResponseSuccess(LoginResponse connectNewResponse) {
						if(connectNewResponse.Data!=null||connectNewResponse.d!=null)
						{
							Message msg=new Message();
							msg.what=REFRESH_DATA;
							if(connectNewResponse.d==null) {
                                msg.obj=connectNewResponse.Data;
                            }else {
                                msg.obj=connectNewResponse.d.data;
                            }
							saveUserInfo((LoginResponse.LoginDataBean) msg.obj);
							loginHandler.sendMessage(msg);
						}else {
							Message msg=new Message();
							msg.what=REFRESH_CANCLE;
							msg.obj=connectNewResponse.ErrMsg;
							loginHandler.sendMessage(msg);
							
						}
					}

					@Override
					public void onResponseFailed(String ex, Exception oe) {
						Message msg=new Message();
						msg.what=REFRESH_CANCLE;
						msg.obj=ex;
						loginHandler.sendMessage(msg);
						
					}

					@Override
					public void onResponseException(String ex, Exception e) {
						Message msg=new Message();
						msg.what=REFRESH_CANCLE;
						msg.obj=ex;
						loginHandler.sendMessage(msg);
						
					}
				});
		 }
	 }
	 /**
	  * Screens must be added before a response arrives, or its result is dropped. Nothing here
	  * removes them, and duplicates are kept.
	  */
	 public void addActivity(RefreshDataActivity activity)
	 {
		 allActivity.add(activity);
	 }
	 public RefreshDataActivity getActivityByName(String name)
	 {
		 RefreshDataActivity activity=null;
		 Iterator<RefreshDataActivity> it=allActivity.iterator();
		 while (it.hasNext()) {
			activity=it.next();
			if(activity.getClass().getName().indexOf(name)>=0)
			{
				break;
			}
			// Cleared after each miss, so a scan with no match returns null rather than the last
			// activity.
			activity=null;
		}
		 return activity;
	 }
	 /**
	  * 是否需要学习
	  */
	 private boolean isNeedLearn = true;
	/**
	 * ExaminationStatus 1 or 3 sets the learn flag to true; for example, 3 gives true and 2 gives
	 * false. The flag is kept both in this object and in UserInfoCommon.
	 */
	private void saveUserInfo(LoginResponse.LoginDataBean dataBean){
		UserBean userBean=dataBean.getUserBean();
		UserInfoCommon.getInstance().logined(userBean);
		if(dataBean.ExaminationStatus == 1
				||dataBean.ExaminationStatus == 3){
			isNeedLearn = true;
			UserInfoCommon.getInstance().setNeedLearn(true);
		}else{
			isNeedLearn = false;
			UserInfoCommon.getInstance().setNeedLearn(false);
		}
	}

}
