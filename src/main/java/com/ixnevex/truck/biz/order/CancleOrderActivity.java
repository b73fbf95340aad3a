/*
 * Shows a screen of four cancel-order reasons plus a confirm button; each row is a TextViewPlus
 * with an icon on the left and a check drawable on the right. initPageView binds the views with
 * ButterKnife and builds OrderPPWEntity items from the parallel drawablesID and texts arrays. It
 * feeds those items to a QuickAdapter and wires the list clicks and the button. Tapping a row
 * flips its entry in checklist together with the row's selected state, so several reasons can be
 * selected at once.
 */
package com.ixnevex.truck.biz.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.base.baseadapterhelper.BaseAdapterHelper;
import com.ixnevex.base.baseadapterhelper.QuickAdapter;
import com.ixnevex.model.order.OrderPPWEntity;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.view.TextViewPlus;

import java.util.ArrayList;

public class CancleOrderActivity extends BaseActivity {

	@Bind(R.id.list_reason) ListView listReason;
	@Bind(R.id.ensure_cancle) Button ensureCancle;
	
	/**
	 * drawablesID, texts and checklist are read by the same index, 0 to 3, so they must keep the
	 * same length and order as the four items built below.
	 */
	private int[] drawablesID = { R.drawable.weixin, R.drawable.weixin, R.drawable.weixin, R.drawable.weixin };
	private String[] texts = { "与货主协商一致取消", "因我的原因,云不了", "货主的原因,不用车了", "设诉" };
	private boolean[] checklist = { false, false, false, false };

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_cancle_order;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		ButterKnife.bind(this);
		title_bar.setTitle("取消订单");
		title_bar.showLeftNavBack();
		listReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextViewPlus tv = (TextViewPlus) view.findViewById(R.id.text);
				// 和原来相反
				tv.setSelected(!checklist[position]);
				// 更新状态
				checklist[position] = tv.isSelected();
			}
		});
		// 数据填充
		ArrayList<OrderPPWEntity> list = new ArrayList<OrderPPWEntity>();
		for (int i = 0; i < 4; i++) {
			OrderPPWEntity entity = new OrderPPWEntity();
			entity.setDrawableId(drawablesID[i]);
			entity.setText(texts[i]);
			list.add(entity);
		}
		QuickAdapter<OrderPPWEntity> adapter = new QuickAdapter<OrderPPWEntity>(CancleOrderActivity.this,
				R.layout.list_cancle_tv) {
			@Override
			protected void convert(BaseAdapterHelper helper, OrderPPWEntity item) {
				TextViewPlus tv = helper.getView(R.id.text);
				// The left icon is 30dp and the check mark 20dp, both converted to pixels.
				// setCompoundDrawables draws with the bounds set here, so setBounds has to come
				// first.
				int l = AndroidUtil.dip2px(CancleOrderActivity.this, 30);
				int r = AndroidUtil.dip2px(CancleOrderActivity.this, 20);
				// 左边drawable
				Drawable left = getResources().getDrawable(item.getDrawableId());
				left.setBounds(0, 0, l, l);
				// 右边drawable
				Drawable right = getResources().getDrawable(R.drawable.check_selector);
				right.setBounds(0, 0, r, r);
				tv.setCompoundDrawables(left, null, right, null);
				tv.setText(item.getText());
			}
		};
		adapter.replaceAll(list);
		listReason.setAdapter(adapter);
		// 确定按钮
		ensureCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitToSer();
			}
		});
	}

	private void submitToSer() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

}
