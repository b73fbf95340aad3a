/*
 * BottomDialog is a bottom menu dialog that lists BottomMenuItem rows through a BottomMenuAdapter
 * with the top rounded shape enabled. Tapping a row, tapping cancel or touching the body view
 * dismisses it. showWithAnimation shows the dialog and animates the body.
 */
package com.ixnevex.view.dialog.bottommenu;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevex.truck.R;
import com.ixnevex.view.dialog.BasicDialog;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog extends BasicDialog {

    public BottomDialog(Context context, List<BottomMenuItem> listDate) {
        super(context, com.ixnevex.truck.R.layout.dialog_bottom_menu, R.style.common_dialog, Gravity.BOTTOM);
        // context is assigned before initView because initView passes it to the adapter.
        this.context = context;
        initView(listDate);
    }

    private ListView list;
    private BottomMenuAdapter listAdapter;
    private List<BottomMenuItem> listDate = new ArrayList<>();
    private Context context ;
    public void initView(List<BottomMenuItem> date){
        // When date is non-null, listDate keeps its own copy. The adapter is given date itself, so
        // it renders and changes the caller's list.
        if(date !=null ){
            listDate.clear();
            listDate.addAll(date);
        }
        list = (ListView) findViewById(R.id.dialog_bottom_list);
        listAdapter = new BottomMenuAdapter(context,date,true);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                dismiss();
            }
        });
        findViewById(R.id.llyt_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ll_dialog_body).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener is attached only to ll_dialog_body, so v is that view and any touch
                // reaching it dismisses. Returning false leaves the event unconsumed.
                if (v.getId() != R.id.dialog_bottom_list && v.getId() != R.id.llyt_cancle) {
                    dismiss();
                }
                return false;
            }
        });

    }

    public void showWithAnimation() {
        show();
        findViewById(R.id.ll_dialog_body).startAnimation(getDefaultAnimation());
    }

}
