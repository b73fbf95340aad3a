/*
 * Lists each entry of the bank_list string array beside the same-index entry of bank_phone, and
 * passes a tapped row's phone entry to AndroidUtil.onCall.
 */
package com.ixnevex.truck.biz.setting.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseFragmentActivity;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuerySubBankActivity extends BaseFragmentActivity {

	@Bind(R.id.lvBank)
	NoScrollListView mLvBank;

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_query_subbank;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		title_bar.showLeftNavBack();
		title_bar.setTitle("查询开户支行");
		initList();
	}

	private void initList(){
		final String[] bankList = getResources().getStringArray(R.array.bank_list);
		final String[] bankPhone = getResources().getStringArray(R.array.bank_phone);
		// The count comes from bank_list alone, so bank_phone needs at least as many entries or
		// the loop throws; extra phone entries are ignored.
		int count = bankList.length;
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		for (int i = 0; i < count; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", bankList[i]);
			map.put("phone", bankPhone[i]);
			datas.add(map);
		}
		// SimpleAdapter matches keys to views by position: name goes to tvBankName and phone to
		// tvBankPhone.
		SimpleAdapter adapter = new SimpleAdapter(this, datas,R.layout.layout_bank_phone , 
				new String[] {"name", "phone" }, new int[] {R.id.tvBankName, R.id.tvBankPhone });
		mLvBank.setAdapter(adapter);
		mLvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions equal array indexes because datas is built in array order.
				AndroidUtil.onCall(bankPhone[position], QuerySubBankActivity.this);
			}
		});
	}
}
