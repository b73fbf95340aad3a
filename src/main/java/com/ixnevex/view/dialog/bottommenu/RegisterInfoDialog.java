/*
 * Shows a top-anchored dialog asking the user to supply a photo of one kind of registration
 * document. A caller builds it with the menu rows and optionally the temp file path, then calls
 * showWithAnimation with a TYPE. That call stores the type, fills the title, demo image and first
 * warning line, shows the dialog and animates its body. Clicking list row 0 starts image capture
 * and row 1 opens the album crop view, both given tempFilePath. Any row click, the cancel area or
 * a qualifying touch dismisses the dialog.
 */
package com.ixnevex.view.dialog.bottommenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.truck.R;
import com.ixnevex.util.CameraUtil;
import com.ixnevex.view.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

public class RegisterInfoDialog extends BasicDialog {
	
	
	/**
	 * Each constant pairs an integer value with the string resource that names the document.
	 * setDialogTitleAndDemoPic substitutes that name into the shared title template.
	 */
	public static enum TYPE {
		ID(0, R.string.register_phone_id),
		DRIVER(1, R.string.register_phone_driver),
		TRUCK(2, R.string.register_phone_truck),
		DRIVING_LICENSE(3, R.string.register_phone_driving_license),
		LICENSE(4, R.string.register_phone_license),
		SERVICE(5, R.string.register_phone_service);
		// 值
		private int value = 0;
		//资源id
		private int resId;

		private TYPE(int value, int name) {
			this.value = value;
			this.resId = name;
		}
		/**
		 * No constant uses this form; it leaves value at its default of 0.
		 */
		private TYPE(int name) {
			this.resId = name;
		}

		public int getResString() {
			return resId;
		}

		public int getValue() {
			return value;
		}
	}

	
	private TYPE currentType;
	private TextView tvWarn1,tvWarn2,tvTitle;
	private ImageView ivDemoPic;//示例图片
	private ListView list;
	private BottomMenuAdapter listAdapter;
	/**
	 * Holds a copy of the items given to initView; a null argument leaves it unchanged.
	 */
	private List<BottomMenuItem> listDate = new ArrayList<BottomMenuItem>();
	private Context context;
	/**
	 * Read inside the click handler at click time, so a path set later through setTempFilePath
	 * still reaches the camera or album call.
	 */
	private String tempFilePath;

	/**
	 * Leaves tempFilePath null until setTempFilePath is called.
	 */
	public RegisterInfoDialog(Context context, List<BottomMenuItem> date) {
		super(context, R.layout.dialog_register_upload_info, R.style.common_dialog, 
				Gravity.TOP);
		
		this.context = context;
		
		// context must be assigned before this call, because the adapter and the click handler
		// both use it.
		this.initView(date);
	}
	
	public RegisterInfoDialog(Context context, List<BottomMenuItem> date,String tempFilePath){
		super(context,R.layout.dialog_register_upload_info,R.style.common_dialog,Gravity.TOP);
		this.context = context;
		this.tempFilePath = tempFilePath;
		this.initView(date);
	}
	
	public void  setTempFilePath(String filePath){
		this.tempFilePath = filePath;
	}
	
	
	public void initView(List<BottomMenuItem> date) {
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvWarn1 = (TextView) findViewById(R.id.tv_warning1);
		tvWarn2 = (TextView) findViewById(R.id.tv_warning2);
		ivDemoPic = (ImageView) findViewById(R.id.iv_demo_pic2);
		if (date != null) {
			listDate.clear();
			listDate.addAll(date);
		}
		
		list = (ListView) findViewById(R.id.dialog_bottom_list);
		
		listAdapter = new BottomMenuAdapter(context, date);
		
		list.setAdapter(listAdapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// context is cast to Activity here, so the dialog must be built with an Activity
				// or this cast throws when a row is clicked. Rows past index 1 only dismiss.
				if (position == 0) {
					CameraUtil.startImageCaptureIntent((Activity) context, 642,tempFilePath);
				} else if(position == 1){
					CameraUtil.gotoAlbumCropView((Activity) context, 646,tempFilePath);
				}
				dismiss();
			}
		});

		findViewById(R.id.llyt_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		this.findViewById(R.id.ll_dialog_body).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Dismisses unless the touched view's id is the list or the cancel area. Returning
				// false leaves the event unconsumed.
				if (v.getId() != R.id.dialog_bottom_list && v.getId() != R.id.llyt_cancle) {
					dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 
	 * 带动画的展示
	 */
	public void showWithAnimation(TYPE type) {
		// Must be set before setDialogTitleAndDemoPic, which branches on it.
		currentType = type;
		setDialogTitleAndDemoPic();
		show();
		// The entry animation starts only after show(), once the body is on screen.
		this.findViewById(R.id.ll_dialog_body).startAnimation(getDefaultAnimation());
	}

	/**
	 * For TRUCK, for example, the title template is formatted with the register_phone_truck
	 * string, the truck demo drawable is loaded through ImageLoader, and the truck hint goes into
	 * tvWarn1. A null currentType matches no branch and leaves the previous title, image and hint
	 * in place. tvWarn2 is not touched here.
	 */
	public void setDialogTitleAndDemoPic() {
		Resources res = context.getResources();
		String title = res.getString(R.string.register_upload_dialog_title);
		if(currentType == TYPE.ID){
			tvTitle.setText(String.format(title, res.getString(TYPE.ID.getResString())));
			ImageLoader.getInstance().displayImage("drawable://2130838002", ivDemoPic);
			tvWarn1.setText(R.string.register_upload_id_hint0);
		}else  if(currentType == TYPE.DRIVER){
			tvTitle.setText(String.format(title, res.getString(TYPE.DRIVER.getResString())));
			ImageLoader.getInstance().displayImage("drawable://2130838003", ivDemoPic);
			tvWarn1.setText(R.string.register_upload_driver_hint0);
		}else if(currentType == TYPE.DRIVING_LICENSE){
			tvTitle.setText(String.format(title, res.getString(TYPE.DRIVING_LICENSE.getResString())));
			ImageLoader.getInstance().displayImage("drawable://2130838000", ivDemoPic);
			tvWarn1.setText(R.string.register_upload_driving_hint0);
		}else if(currentType == TYPE.LICENSE){
			tvTitle.setText(String.format(title, res.getString(TYPE.LICENSE.getResString())));
			ImageLoader.getInstance().displayImage("drawable://2130838001", ivDemoPic);
			tvWarn1.setText(R.string.register_upload_license_hint0);
		}else if(currentType == TYPE.TRUCK){
			tvTitle.setText(String.format(title, res.getString(TYPE.TRUCK.getResString())));
			ImageLoader.getInstance().displayImage("drawable://2130837999", ivDemoPic);
			tvWarn1.setText(R.string.register_upload_truck_hint0);
		}else if(currentType == TYPE.SERVICE){
			tvTitle.setText(String.format(title, res.getString(TYPE.SERVICE.getResString())));
			ImageLoader.getInstance().displayImage("drawable://2130838004", ivDemoPic);
			tvWarn1.setText(R.string.register_upload_service_hint0);
		}
	}
}
