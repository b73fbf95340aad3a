/*
 * Shows a cargo owner's summary from launch extras and a paged list of ratings fetched from
 * TruckService. getTruckerRate requests page pageIndex. Its callback parses the JSON, enables
 * pull-to-load only while more pages remain and appends the ratings to rateList. Then, on the UI
 * thread, it stops the list's spinners, hands rateList to the adapter and advances pageIndex.
 * onRefresh resets pageIndex to 1 and clears rateList before fetching, while onLoadMore fetches
 * the next page. initView must run before initData, which uses both views.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnevex.adapter.TruckProfileAdapter;
import com.ixnevex.model.RateContentEntity;
import com.ixnevex.shared.AppService;
import com.ixnevex.shared.TruckService;
import com.ixnevex.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CargoProfileActivity extends BaseTruckActivity implements XListView.IXListViewListener {

	TruckProfileAdapter adapter;

	TextView trucker_detail;
	String cargoid, cargoname, cargorate, cargooa;
	XListView truck_rate_content;

	ArrayList<RateContentEntity> rateList;

	/**
	 * Next page to request, counted from 1; it advances only after a page has reached the adapter.
	 */
	int pageIndex = 1;
	int pageSum = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck_profile);
		initView();
		initData();
		getTruckerRate(true);
	}

	private void getTruckerRate(final boolean flag) {

		// The cargo id comes from initData, so initData must run before the first fetch.
		TruckService.GetCargoRateContent(this, pageIndex, cargoid, -1).invoke(new AppService.WebServiceCallback() {

			public boolean onSuccess(AppService.PostContext postContext) {
				try {
					if (postContext.data != null) {
						JSONObject jb = (JSONObject) postContext.data;
						if (jb.has("ErrCode")) {
							int ErrCode = jb.getInt("ErrCode");
							if (ErrCode == 0) {
								// The page count assumes 10 records per page and rounds up: a
								// RecordCount of 25 gives 2 full pages plus 1, so 3; 20 gives 2; 0
								// gives 0, which turns load-more off at once.
								pageSum = jb.getInt("RecordCount") % 10 == 0 ? jb.getInt("RecordCount") / 10 : jb
										.getInt("RecordCount") / 10 + 1;
								// Load-more stays on only while a page after the current one
								// exists; the list view is changed through mHandler so that the
								// change happens on the UI thread.
								if (pageIndex < pageSum) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											truck_rate_content.setPullLoadEnable(true);
										}
									});
								} else {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											truck_rate_content.setPullLoadEnable(false);
										}
									});
								}
								JSONArray jsonArray = jb.getJSONArray("Data");
								for (int i = 0; i < jsonArray.length(); i++) {
									RateContentEntity rc = new RateContentEntity();
									JSONObject jbb = (JSONObject) jsonArray.get(i);
									rc.setPhone(jbb.getString("PhoneNumber"));
									// Each Data entry must carry all four fields. A missing field
									// throws JSONException, which stops the spinners without
									// updating the adapter, though entries parsed before it remain
									// in rateList.
									rc.setBadOrGood(jbb.getInt("RateType"));
									rc.setRateContent(jbb.getString("RateContent"));
									rc.setTimeStamp(jbb.getString("CreateDate"));
									rateList.add(rc);
								}
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										stopLoad();
										// true replaces the adapter contents, for the first load
										// and for refresh; false is the load-more path.
										if (flag) {
											adapter.refreshData(rateList);
										} else {
											adapter.loadMoreData(rateList);
										}
										pageIndex++;
									}
								});
							} else {
								postStopLoad();
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					postStopLoad();
				}

				return true;
			}

			// A failed request only stops the spinners; pageIndex is unchanged, so the next
			// request asks for the same page again.
			public boolean onFailure(AppService.PostContext postContext) {
				postStopLoad();
				return false;
			}
		});

	}

	private void stopLoad() {
		truck_rate_content.stopRefresh();
		truck_rate_content.stopLoadMore();
	}

	private void postStopLoad() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				stopLoad();
			}
		});
	}

	private void initData() {
		rateList = new ArrayList<RateContentEntity>();
		adapter = new TruckProfileAdapter(this);
		truck_rate_content.setAdapter(adapter);
		Intent intent = getIntent();
		cargoid = intent.getStringExtra("id");
		cargoname = intent.getStringExtra("name");
		cargorate = intent.getStringExtra("rate");
		cargooa = intent.getStringExtra("oa");
		// Shows name and oa, then the rating count on a second line; a missing extra appears as
		// the text null.
		trucker_detail.setText(cargoname + ":" + cargooa + "\n" + "好评数:" + cargorate);

	}

	private void initView() {
		truck_rate_content = (XListView) findViewById(R.id.truck_rate_content);
		truck_rate_content.setXListViewListener(this);
		trucker_detail = (TextView) findViewById(R.id.trucker_detail);
	}

	@Override
	public void onRefresh() {
		// Resetting both together keeps them in step, so page 1 is fetched into an empty list.
		pageIndex = 1;
		rateList.clear();
		getTruckerRate(true);
	}

	@Override
	public void onLoadMore() {
		getTruckerRate(false);
	}

}
