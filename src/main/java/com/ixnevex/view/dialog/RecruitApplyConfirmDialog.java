/*
 * Shows a confirmation card of entered details (residence, driving age, truck age and a note)
 * before they are submitted. The factory creates it on its own layout docked to the bottom, and
 * initView binds the fields. showConfirmInfo recenters the dialog and fills the fields. It wires
 * submit to run the caller's listener and then hide, while cancel only hides.
 */
package com.ixnevex.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;

public class RecruitApplyConfirmDialog extends BasicDialog {
	private Button btnSubmit, btnCancle;
	private Context context;
	private TextView tvAliveAddress,tvDriverAge,tvTruckAge,tvNote,tvTitle;

	 public RecruitApplyConfirmDialog(Context context, int layout, int style, int gravity) {
        super(context, layout, style, gravity);
        this.context = context;
        initView();
    }
	
	/**
	 * Anchored at the bottom here; showConfirmInfo switches to center before showing.
	 */
	public static RecruitApplyConfirmDialog recruitNewDialog(Context context){
		RecruitApplyConfirmDialog dialog = new RecruitApplyConfirmDialog(context, R.layout.dialog_recruit_apply, R.style.dialog, Gravity.BOTTOM);
       return dialog;
   }
	
   private void initView(){
	   //初始化view
	   tvTitle = (TextView) findViewById(R.id.tv_title);
	   btnSubmit = (Button) findViewById(R.id.btn_common_right);
	   btnCancle = (Button) findViewById(R.id.btn_common_left);
	   tvAliveAddress = (TextView) findViewById(R.id.tvAliveAddress);
	   tvDriverAge = (TextView) findViewById(R.id.tvDriverAge);
	   tvTruckAge = (TextView) findViewById(R.id.tvTruckAge);
	   tvNote = (TextView) findViewById(R.id.tvNote);
   }
   
   /**
    * The label strings are padded with spaces so the two age rows line up. The caller's listener
    * runs before hide, so the dialog is still showing when it runs.
    */
   public void showConfirmInfo(String aliveStr, String driveAge,String truckAge,String note, final View.OnClickListener listener){
	   setGravity(Gravity.CENTER);
	   tvAliveAddress.setText(aliveStr);
	   AndroidUtil.setTextSize(tvDriverAge, String.format("驾        龄：%s", driveAge));
	   AndroidUtil.setTextSize(tvTruckAge, String.format("车        龄：%s", truckAge));
	   tvNote.setText(note);
	   tvTitle.setText("信息确认");
	   btnCancle.setVisibility(View.VISIBLE);
       btnSubmit.setVisibility(View.VISIBLE);
	   btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				hide();
			}
		});
	   btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
       super.show();
   }

}
