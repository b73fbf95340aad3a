/*
 * Shows the "my orders" screen as two tab fragments stacked in layoutOrderItem: a
 * ZhidaOrderListFragment and an OrderPingListFragment. process reuses fragments the fragment
 * manager already holds, creates any that are missing from the intent extras, and shows one of
 * them based on the int extra "extra_data". Checking a radio tab in the title bar calls
 * changeTabFragment. That method shows the chosen fragment, hides every other fragment the manager
 * holds, and adds the chosen one if it is not there yet. Activity results are passed on only to
 * ZhidaOrderListFragment instances.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.base.BaseActivity;
import com.ixnevex.ping.fragment.OrderPingListFragment;
import com.ixnevex.ping.widget.TitleBar;
import com.ixnevex.truck.R;
import com.ixnevex.util.GenericUtil;

import java.util.List;

public class OrderListNewActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	@Bind(R.id.layoutTitleBar)
	TitleBar mLayoutTitleBar;

	private ZhidaOrderListFragment zhidaFragment;

	private OrderPingListFragment pingFragment;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_order_list_new;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// Only the Zhida fragment gets the result; an OrderPingListFragment held by the manager is
		// skipped.
		for(Fragment fragment:fragments){
			if(fragment instanceof ZhidaOrderListFragment){
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void initPageView() {
		ButterKnife.bind(this);

		mLayoutTitleBar.showLeftNavBack();
		mLayoutTitleBar.showTitle();
		mLayoutTitleBar.setTitle("我的订单");
	}

	@Override
	protected void initPageViewListener() {
		mLayoutTitleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Tab changes in the title bar's radio group arrive in onCheckedChanged below.
		mLayoutTitleBar.getLableTab().setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Checked ids other than the two tab buttons are ignored and leave the current fragment
		// showing.
		switch (checkedId) {
		case R.id.rbSendTab:
			changeTabFragment(zhidaFragment);
			break;
		case R.id.rbGetTab:
			changeTabFragment(pingFragment);
			break;
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		Bundle b = getIntent().getExtras();
		// After recreation the fragment manager has already restored the tabs, so those are reused.
		List<Fragment> restored = getSupportFragmentManager().getFragments();
		// Searching the manager before creating fragments means that after recreation the restored
		// instances are reused, rather than duplicates being added beside them.
		if (restored != null) {
			for (Fragment fragment : restored) {
				if (fragment instanceof ZhidaOrderListFragment) {
					zhidaFragment = (ZhidaOrderListFragment) fragment;
				} else if (fragment instanceof OrderPingListFragment) {
					pingFragment = (OrderPingListFragment) fragment;
				}
			}
		}
		if (zhidaFragment == null) {
			zhidaFragment = ZhidaOrderListFragment.newInstance(b);
		}
		if (pingFragment == null) {
			pingFragment = OrderPingListFragment.newInstance(b);
		}

		// Bundle.getInt returns 0 when the key is absent, so a missing extra opens the Zhida tab.
		// A value of 0 picks Zhida, and any other value, such as 1, picks the Ping tab.
		int item=b.getInt("extra_data");
		if(item==0){
			changeTabFragment(zhidaFragment);
		}else{
			changeTabFragment(pingFragment);
		}
	}

	/**
	 * If the manager holds no fragments, the target is simply added. Otherwise each held fragment
	 * is shown if it is the target and hidden if not, and the target is added when it was not
	 * found. For example, showing Ping while only Zhida is held hides Zhida and adds Ping.
	 * commitAllowingStateLoss lets the change commit even after state has been saved.
	 */
	private void changeTabFragment(Fragment replaceFragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (GenericUtil.isEmpty(fragments)) {
			transaction.add(R.id.layoutOrderItem, replaceFragment)
					.commitAllowingStateLoss();
		} else {
			boolean isShow=false;
			for (Fragment fragment : fragments) {
				if (fragment == replaceFragment) {
					transaction.show(fragment);
					isShow=true;
				} else {
					transaction.hide(fragment);
				}
			}
			if(!isShow){
				transaction.add(R.id.layoutOrderItem, replaceFragment);
			}
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The two-argument save callback is overridden with an empty body, so nothing is stored
	 * through it.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {

	}
}
