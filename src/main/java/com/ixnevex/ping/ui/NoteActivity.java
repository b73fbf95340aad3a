/*
 * Screen for one loading or unloading stop of a trucker's order. It takes the stop, order id and
 * flags from the Intent, then fetches the stop's details. Every HTTP call goes through one shared
 * callback that picks a branch by request code 10 to 15. Each successful state change (arrive,
 * load done, unload done, edit goods) fetches the details again; that response replaces mLoadNode
 * and redraws the screen through updateData and then showBtnStatus. showBtnStatus puts a numeric
 * tag on the confirm button, and onClick reads that tag to decide which confirmation and request
 * to send, so the button does nothing until the first detail response has arrived.
 */
package com.ixnevex.ping.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.common.tools.Constants;
import cn.ixnevex.ping.net.NetRequestHelper;
import cn.ixnevex.ping.net.ResponseCallBack;
import cn.ixnevex.ping.response.BaseResponse;
import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.ping.utils.PreferenceUtils;
import cn.ixnevex.ping.widget.CircleImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixnevex.base.view.DialogTools;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.ping.adapter.NoteDetailAdapter;
import com.ixnevex.ping.adapter.NoteDetailAdapter.OnBtnClickListener;
import com.ixnevex.ping.common.LogisticsAPIs.API;
import com.ixnevex.ping.common.RequestParamBuilder;
import com.ixnevex.ping.model.LoadNode;
import com.ixnevex.ping.model.OrderDetail;
import com.ixnevex.ping.model.Reward;
import com.ixnevex.ping.model.response.GetNodeDetailResponse;
import com.ixnevex.ping.model.response.NoteDoneResponse;
import com.ixnevex.ping.weiget.FinishOrderDialog;
import com.ixnevex.ping.weiget.VehicleWheelDialogGoods;
import com.ixnevex.ping.weiget.VehicleWheelDialogGoods.OnFinishClickListener;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.order.LocationBean;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.LocationMapUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NoteActivity extends BaseFragmentActivity implements OnClickListener {

	@Bind(R.id.btnConfirm)
	Button btnConfirm;
	@Bind(R.id.tvModifyGoods)
	TextView tvModifyGoods;
	@Bind(R.id.tvCargoPrice)
	TextView tvCargoPrice;
	@Bind(R.id.tvMessage)
	TextView tvMessage;
	@Bind(R.id.tvCollectionMoney)
	TextView tvCollectionMoney;
	@Bind(R.id.tvExtra)
	TextView tvExtra;
	@Bind(R.id.tvGoodsIntro)
	TextView tvGoodsIntro;
	@Bind(R.id.tvAddress)
	TextView tvAddress;
	@Bind(R.id.tvAddressName)
	TextView tvAddressName;
	@Bind(R.id.imgAvatar)
	CircleImageView imgAvatar;
	@Bind(R.id.tvName)
	TextView tvName;
	@Bind(R.id.tvPhone)
	TextView tvPhone;
	@Bind(R.id.imgNavigation)
	ImageView imgNavigation;
	@Bind(R.id.imgDial)
	ImageView imgDial;

	@Bind(R.id.tvCode)
	TextView tvCode;
	@Bind(R.id.layoutNodeInfo)
	LinearLayout layoutNodeInfo;
	@Bind(R.id.layoutNodeList)
	LinearLayout layoutNodeList;
	@Bind(R.id.tvNoteName)
	TextView tvNoteName;
	@Bind(R.id.listviewNoteList)
	ListView listviewNoteList;
	@Bind(R.id.tvTime)
	TextView tvTime;
	@Bind(R.id.layoutHandle)
	LinearLayout layoutHandle;
	@Bind(R.id.layoutCollection)
	RelativeLayout layoutCollection;
	@Bind(R.id.layoutInventory)
	RelativeLayout layoutInventory;	
	@Bind(R.id.layoutRowTime)
	RelativeLayout layoutRowTime;
	@Bind(R.id.layoutWarn)
	RelativeLayout layoutWarn;
	@Bind(R.id.layoutContact)
	RelativeLayout layoutContact;
	@Bind(R.id.tvContact)
	TextView tvContact;

	/**
	 * Created in process. Its finish callback sends a goods update for mModifyNode, and onDestroy
	 * dismisses it.
	 */
	VehicleWheelDialogGoods mVehicleWheelDialogGoods;

	/**
	 * Starts as the node passed in the Intent. Each detail response replaces it with the first
	 * entry of the load or unload list, chosen by its nodeType: 0 picks load and 1 picks unload.
	 */
	LoadNode mLoadNode;
	LoadNode mModifyNode; //需要修改货物的单独节点
	java.lang.String mSpellId;
	/**
	 * Last parsed detail response. The dial confirmation reads the cargo owner's phone number from
	 * it.
	 */
	GetNodeDetailResponse mGetNodeDetailResponse;
	DialogTools dialogTools;
	/**
	 * Only decides whether the reward dialog is shown after a successful unload-done response.
	 */
	boolean mShowWord;

	@Override
	protected int initPageLayoutID() {
		return R.layout.ping_activity_note2;
	}

	@Override
	protected void initPageView() {
		super.initPageView();
		// Each extra is optional and keeps the field default when absent. The title uses nodeType
		// 0 for loading and 1 for unloading; any other value leaves the title unchanged.
		if (getIntent().hasExtra("LoadNode")) {
			mLoadNode = (LoadNode) getIntent().getSerializableExtra("LoadNode");
		}
		if (getIntent().hasExtra("spellId")) {
			mSpellId = getIntent().getStringExtra("spellId");
		}
		if (getIntent().hasExtra("showWord")) {
			mShowWord = getIntent().getBooleanExtra("showWord", false);
		}
		if (mLoadNode.nodeType == 0) {
			title_bar.setTitle("装货");
		} else if (mLoadNode.nodeType == 1) {
			title_bar.setTitle("卸货");
		}
		title_bar.showLeftNavBack();

		// All four views send their clicks to this activity's onClick switch, keyed by view id.
		btnConfirm.setOnClickListener(this);
		tvModifyGoods.setOnClickListener(this);
		imgNavigation.setOnClickListener(this);
		imgDial.setOnClickListener(this);

		if (getIntent().hasExtra("billNo")) {
			tvCode.setText("编号: " + getIntent().getStringExtra("billNo"));
		}
	}

	/**
	 * Maps the node status to the visibility of the action bar and to the confirm button's text
	 * and tag. The tag (9 load done, 8 unload done, 7 arrival) is what onClick acts on; the text
	 * is only shown. For a status that matches no branch, the bar and tag keep their previous
	 * values.
	 */
	private void showBtnStatus() {
		if (mLoadNode.status == Constants.ORDER_NOTE_STATUS_LOADED) {
			// 已装货
			layoutHandle.setVisibility(View.GONE);
		} else if (mLoadNode.status == Constants.ORDER_NOTE_STATUS_UNLOADED) {
			// 已卸货
			layoutHandle.setVisibility(View.GONE);
		} else if (mLoadNode.status == Constants.ORDER_NOTE_STATUS_ARRIVED) {
			// 到达后
			if (mLoadNode.nodeType == Constants.ORDER_NOTE_TYPE_LOAD) {
				// 装货
				layoutHandle.setVisibility(View.VISIBLE);
				btnConfirm.setText("完成装货");
				btnConfirm.setTag(9);
			} else if (mLoadNode.nodeType == Constants.ORDER_NOTE_TYPE_UNLOAD) {
				// 卸货
				layoutHandle.setVisibility(View.VISIBLE);
				btnConfirm.setText("完成卸货");
				btnConfirm.setTag(8);
			}
		} else if (mLoadNode.status == Constants.ORDER_NOTE_STATUS_EMPTY) {
			// 未到达
			layoutHandle.setVisibility(View.VISIBLE);
			btnConfirm.setText("确认到达");
			btnConfirm.setTag(7);
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		dialogTools = new DialogTools(this);
		mVehicleWheelDialogGoods = new VehicleWheelDialogGoods(this);
		// The wheel dialog returns its values as strings, and getGoodsValue turns them into
		// numbers. The "longs" value becomes volume. The update is sent only once mModifyNode has
		// been set by the modify-goods link or a list row.
		mVehicleWheelDialogGoods.setOnFinishClickListener(new OnFinishClickListener() {

			@Override
			public void onFinish(java.lang.String type, java.lang.String longs, java.lang.String weight) {
				logger.e("======= type: " + type + " longs: " + longs + " weight: " + weight);
				double volume = mVehicleWheelDialogGoods.getGoodsValue(longs);
				double weigh = mVehicleWheelDialogGoods.getGoodsValue(weight);
				if (mModifyNode != null) {
					requestUpdateGoods(mUser.UserID, mModifyNode.id, type, weigh, volume);
				}
			}
		});
		// The first detail request. It needs mLoadNode and mSpellId, which initPageView reads from
		// the Intent.
		refrashData();
	}

	private void refrashData() {
		requestGetNodeDetail(mUser.UserID, mSpellId, mLoadNode.id);
	}

	private void requestComfirmSpell(java.lang.String truckerId, java.lang.String spellId) {
		java.lang.String jsonParam = RequestParamBuilder.comfirmSpell(truckerId, spellId);
		// Sent with request code 14, whose success branch in the callback only breaks, so it
		// neither closes the progress dialog nor refreshes.
		NetRequestHelper.getInstance().sendHttpRequestWithPost(API.Url_comfirmSpell, jsonParam, 14, mResponseCallBack);
	}

	/**
	 * The parameter order is weight before volume, the reverse of the order the wheel dialog
	 * reports them in.
	 */
	private void requestUpdateGoods(java.lang.String truckerId, java.lang.String nodeId, java.lang.String goodsType, double weight, double volume) {
		java.lang.String jsonParam = RequestParamBuilder.updateGoods(truckerId, nodeId, goodsType, weight, volume);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(API.Url_updateGoods, jsonParam, 13, mResponseCallBack);
	}

	/**
	 * Copies the stored location into the request model, so the arrival is reported with the
	 * position used for the distance check in onClick.
	 */
	private void requestArriveComfirm(java.lang.String truckerId, java.lang.String spellId, java.lang.String nodeId, LocationBean bean) {
		LocationInfo location = new LocationInfo();
		location.address = bean.getAddress();
		location.addressName = bean.getAddressName();
		location.country = bean.getCountry();
		location.province = bean.getProvince();
		location.city = bean.getCity();
		location.area = bean.getArea();
		location.latitude = bean.getLatitude();
		location.longitude = bean.getLongitude();
		java.lang.String jsonParam = RequestParamBuilder.arriveComfirm(truckerId, spellId, nodeId, location);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(API.Url_arriveComfirm, jsonParam, 12, mResponseCallBack);
	}

	private void requestUnloadDone(java.lang.String truckerId, java.lang.String spellId, java.lang.String nodeId) {
		java.lang.String jsonParam = RequestParamBuilder.unloadDone(truckerId, spellId, nodeId);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(API.Url_unloadDone, jsonParam, 11, mResponseCallBack);
	}

	private void requestLoadDone(java.lang.String truckerId, java.lang.String spellId, java.lang.String nodeId) {
		java.lang.String jsonParam = RequestParamBuilder.loadDone(truckerId, spellId, nodeId);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(API.Url_loadDone, jsonParam, 10, mResponseCallBack);
	}

	/**
	 * Request code 15; its response rebuilds mLoadNode and the whole screen.
	 */
	private void requestGetNodeDetail(java.lang.String truckerId, java.lang.String spellId, java.lang.String nodeId) {
		java.lang.String jsonParam = RequestParamBuilder.getNodeDetail(truckerId, spellId, nodeId);
		NetRequestHelper.getInstance().sendHttpRequestWithPost(API.Url_getNodeDetail, jsonParam, 15, mResponseCallBack);
	}

	/**
	 * Shared by every request on this screen. onStart shows a progress dialog, and each handled
	 * branch dismisses it before doing its own work.
	 */
	ResponseCallBack<java.lang.String> mResponseCallBack = new ResponseCallBack<java.lang.String>() {
		public void onStart(int requestCode) {
			showCircleProgressDialog();
		};

		@Override
		public void onSuccess(int requestCode, java.lang.String result) {
			logger.e("=======result" + result);
			switch (requestCode) {
			// The body isn't parsed here; any success response triggers a refresh.
			case 10: { // 完成装货
				dismissCircleProgressDialog();
				refrashData();
				break;
			}
			case 11: { // 完成卸货
				dismissCircleProgressDialog();
				// Only this branch and code 13 check isSuccess. On failure the toast shows the
				// server's errorMsg, or a fixed message when parsing returned null.
				NoteDoneResponse noteDoneResponse = JsonUtil.fromJson(result, NoteDoneResponse.class);
				if (noteDoneResponse != null && noteDoneResponse.isSuccess()) {
					refrashData();
					// The reward dialog needs a successful response, a non-empty reward list and
					// mShowWord set.
					if (noteDoneResponse.data != null && noteDoneResponse.data.reward != null && noteDoneResponse.data.reward.size() > 0
							&& mShowWord) {
						double distanceReword = 0;
						double completeReword = 0;
						double jiedanReword = 0;
						ArrayList<Reward> rewards = noteDoneResponse.data.reward;
						// Reward types 1, 2 and 5 feed the distance, complete and jiedan values. A
						// status of 2 takes rewardPrice and any other status gives 0, and a later
						// entry of the same type overwrites an earlier one. For example, {type 1,
						// status 2, price 20} and {type 5, status 1, price 10} give distance 20,
						// jiedan 0 and complete 0.
						for (Reward reward : rewards) {
							if (reward.type == 1) {
								if (reward.status == 2) {
									distanceReword = reward.rewardPrice;
								} else {
									distanceReword = 0;
								}
							} else if (reward.type == 2) {
								if (reward.status == 2) {
									completeReword = reward.rewardPrice;
								} else {
									completeReword = 0;
								}
							} else if (reward.type == 5) {
								if (reward.status == 2) {
									jiedanReword = reward.rewardPrice;
								} else {
									jiedanReword = 0;
								}
							}
						}
						FinishOrderDialog finishOrderDialog = new FinishOrderDialog(NoteActivity.this);
						// The arguments go in as cost, jiedan, distance, complete; this differs
						// from the order they are computed above.
						finishOrderDialog.setReword(noteDoneResponse.data.cost, jiedanReword, distanceReword, completeReword);
						finishOrderDialog.setOutTouch(true);
						finishOrderDialog.showWithAnimation();
					}
				} else {
					showShortToast(noteDoneResponse == null ? "调用卸货完成接口失败" : noteDoneResponse.errorMsg);
				}
				break;
			}
			case 12: { // 确认到达
				dismissCircleProgressDialog();
				refrashData();
				break;
			}
			case 13: { // 修改货物信息
				dismissCircleProgressDialog();
				BaseResponse baseResponse = JsonUtil.fromJson(result, BaseResponse.class);
				if (baseResponse != null && baseResponse.isSuccess()) {
					refrashData();
				} else {
					showShortToast(baseResponse == null ? "调用修改货物信息接口失败" : baseResponse.errorMsg);
				}
				break;
			}
			case 14: {
				break;
			}
			case 15: { // 获取节点详细信息
				dismissCircleProgressDialog();
				// Parsing and list access sit inside the try. A malformed body or an empty node
				// list is printed and reported in a toast, and the screen stays as it was.
				try {
					// The refreshed node is picked by the old nodeType, so the screen stays on the
					// same kind of stop. A null data field or an empty list throws here and is
					// caught below.
					mGetNodeDetailResponse = JsonUtil.fromJson(result, GetNodeDetailResponse.class);
					if (mGetNodeDetailResponse != null && mGetNodeDetailResponse.isSuccess()) {
						if(mLoadNode.nodeType==0){
							mLoadNode = mGetNodeDetailResponse.data.loadNode.get(0);
						}else if(mLoadNode.nodeType ==1){
							mLoadNode = mGetNodeDetailResponse.data.unloadNode.get(0);
						}
						updateData(mGetNodeDetailResponse);
					} else {
						showShortToast(mGetNodeDetailResponse == null ? "获取节点详细接口失败" : mGetNodeDetailResponse.errorMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showShortToast("获取节点详细接口失败");
				}
				break;
			}
			}
		};

		@Override
		public void onFailure(int requestCode, int errorCode) {
			// Network-level failures for any request code dismiss the progress dialog and pass the
			// code to the base class handlers.
			dismissCircleProgressDialog();
			handleResponseFailure(errorCode);
			printErrorCodeMsg(errorCode);
		};

	};

	// 更新数据
	@SuppressWarnings("deprecation")
	public void updateData(GetNodeDetailResponse model) {
		// Name and phone are only overwritten when they are non-empty, so earlier text stays
		// otherwise.
		if (model.data.cargoUser != null && !TextUtils.isEmpty(model.data.cargoUser.name)) {
			tvName.setText(model.data.cargoUser.name);
		}
		if (model.data.cargoUser != null && !TextUtils.isEmpty(model.data.cargoUser.phonenumber)) {
			tvPhone.setText(model.data.cargoUser.phonenumber);
		}

		OrderDetail order = model.data.order;
		// The start time shows date and time while the end time shows only hours and minutes, and
		// the two are joined with "-" on one line.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

		java.lang.String strid = sdf1.format(order.requireTimeBegin);
		java.lang.String strid2 = sdf2.format(order.requireTimeEnd);
		if (TextUtils.isEmpty(strid)) {
			tvTime.setVisibility(View.GONE);
		} else {
			tvTime.setVisibility(View.VISIBLE);
			tvTime.setText(strid + "-" + strid2);
		}
		// Order type 0 on a loading stop shows the loading address above a list of unload stops.
		// On an unloading stop it shows the single-stop view plus a receipt button. Any other
		// order type mirrors this: a loading stop gets the single-stop view with no button, and an
		// unloading stop shows the first unload address above the list of load stops, plus a
		// receipt button.
		if (model.data.orderType == 0) {
			// 当前状态节点为装货点
			if (mLoadNode.nodeType == 0) {
				tvNoteName.setText("卸货点");
				layoutNodeList.setVisibility(View.VISIBLE);
				layoutNodeInfo.setVisibility(View.GONE);
				tvAddressName.setText(model.data.loadNode.get(0).addressName);
				tvAddress.setText(model.data.loadNode.get(0).address);
				// Editing goods from a row sets mModifyNode to that row's node, so the wheel
				// dialog's result updates that node and not the current one.
				NoteDetailAdapter noteDetailAdapter = new NoteDetailAdapter(this, model.data.unloadNode);
				noteDetailAdapter.setOnBtnClickListener(new OnBtnClickListener() {

					@Override
					public void onModifyGoods(LoadNode note, int position) {
						mModifyNode = note;
						showModifyGoodsDialog(note);
					}
				});
				listviewNoteList.setAdapter(noteDetailAdapter);
			}
			// 当前状态节点为卸货点
			else {
				showNodeInfoView();
				// mView holds the last button made by makeBtn. Removing it before adding a new one
				// keeps repeated refreshes from stacking buttons.
				if (mView != null) {
					layoutNodeInfo.removeView(mView);
				}
				layoutNodeInfo.addView(makeBtn(AndroidUtil.getShowAddress(mLoadNode.address, mLoadNode.addressName), mLoadNode.nodeServe.receiptType));

			}
		}
		else {
			// 当前状态节点为装货点
			if (mLoadNode.nodeType == 0) {
				showNodeInfoView();
			}
			// 当前状态节点为卸货点
			else {
				tvNoteName.setText("装货点");
				layoutNodeList.setVisibility(View.VISIBLE);
				layoutNodeInfo.setVisibility(View.GONE);
				tvAddressName.setText(model.data.unloadNode.get(0).addressName);
				tvAddress.setText(model.data.unloadNode.get(0).address);

				NoteDetailAdapter noteDetailAdapter = new NoteDetailAdapter(this, model.data.loadNode);
				noteDetailAdapter.setOnBtnClickListener(new OnBtnClickListener() {
					@Override
					public void onModifyGoods(LoadNode note, int position) {
						mModifyNode = note;
						showModifyGoodsDialog(note);
					}
				});
				listviewNoteList.setAdapter(noteDetailAdapter);
				if (mView != null) {
					layoutNodeList.removeView(mView);
				}
				layoutNodeList.addView(makeBtn(AndroidUtil.getShowAddress(model.data.unloadNode.get(0).address, model.data.unloadNode.get(0).addressName),
						model.data.unloadNode.get(0).nodeServe.receiptType));
			}
		}
		// The button state is set only after the views, from the refreshed mLoadNode.
		showBtnStatus();
	}

	View mView;

	/**
	 * The address and receipt type are captured when the button is made. The node id is read from
	 * mLoadNode at click time, so it always reflects the latest refresh. The "requested"
	 * preference is reset to 0 before UploadReceiptActivity starts.
	 */
	private View makeBtn(final java.lang.String addr, final int receiptType) {
		mView = LayoutInflater.from(this).inflate(R.layout.ping_note_button, null, false);
		mView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(NoteActivity.this, UploadReceiptActivity.class);
				PreferenceUtils.setPrefInt(NoteActivity.this, "requested", 0);
				it.putExtra("address", addr);
				it.putExtra("receiptType", receiptType);
				it.putExtra("noteId", mLoadNode.id);
				it.putExtra("spellId", mSpellId);
				startActivity(it);
			}
		});
		return mView;
	}

	@SuppressLint("InflateParams")
	private void showNodeInfoView() {
		layoutNodeInfo.setVisibility(View.VISIBLE);
		layoutNodeList.setVisibility(View.GONE);

		tvAddressName.setText(mLoadNode.addressName);
		tvAddress.setText(mLoadNode.address);

		// Each optional row is hidden when its value is empty, or for the collection amount when
		// it is 0 or less.
		if (mLoadNode.nodeServe != null) {
			if (TextUtils.isEmpty(mLoadNode.nodeServe.goodsType)) {
				layoutRowTime.setVisibility(View.GONE);
			} else {
				layoutRowTime.setVisibility(View.VISIBLE);
				tvGoodsIntro.setText(mLoadNode.nodeServe.goodsType + ", " + (mLoadNode.nodeServe.volume) + "方, " + (mLoadNode.nodeServe.weigth) + "公斤");
			}
			
			if (TextUtils.isEmpty(mLoadNode.nodeServe.extra)) {
				layoutInventory.setVisibility(View.GONE);
			} else {
				layoutInventory.setVisibility(View.VISIBLE);
				tvExtra.setText(mLoadNode.nodeServe.extra);
			}

			java.lang.String collectionMoney = java.lang.String.format(getString(R.string.order_note_collection_money), mLoadNode.nodeServe.deliveryCollection);
			if (mLoadNode.nodeServe.deliveryCollection <= 0) {
				layoutCollection.setVisibility(View.GONE);
			} else {
				layoutCollection.setVisibility(View.VISIBLE);
				tvCollectionMoney.setText(collectionMoney);
			}
			
			if (TextUtils.isEmpty(mLoadNode.nodeServe.cargoNote)) {
				layoutWarn.setVisibility(View.GONE);
			} else {
				layoutWarn.setVisibility(View.VISIBLE);
				tvMessage.setText(mLoadNode.nodeServe.cargoNote);
			}
			
			if (TextUtils.isEmpty(mLoadNode.nodeServe.contcatName)) {
				layoutContact.setVisibility(View.GONE);
			} else {
				layoutContact.setVisibility(View.VISIBLE);
				tvContact.setText(mLoadNode.nodeServe.contcatName + " " + mLoadNode.nodeServe.phone);
			}
			
			// %.0f rounds to whole yuan, so a truckerPrice of 125.6 shows as "126元".
			tvCargoPrice.setText(java.lang.String.format("%.0f元", mLoadNode.nodeServe.truckerPrice));
		}

		// layoutInclude holds one status panel. removeAllViews before each add keeps a refresh
		// from showing two. Before arrival and after arrival both show the edit panel with
		// cargoPrice; loaded and unloaded show the fee panel with a finished label.
		LinearLayout layoutInclude = (LinearLayout) layoutNodeInfo.findViewById(R.id.layoutInclude);
		layoutInclude.setVisibility(View.VISIBLE);
		// 未到达
		if (mLoadNode.status == Constants.ORDER_NOTE_STATUS_EMPTY) {
			View modify = LinearLayout.inflate(this, R.layout.ping_panel_modify, null);
			TextView price = (TextView) modify.findViewById(R.id.tvCargoPrice);
			price.setText(mLoadNode.nodeServe.cargoPrice + "元");
			// The inflated link has the same id as the bound tvModifyGoods field, so onClick
			// treats it as an edit of the current node.
			modify.findViewById(R.id.tvModifyGoods).setOnClickListener(this);
			layoutInclude.removeAllViews();
			layoutInclude.addView(modify);
		}

		// 已到达
		else if (mLoadNode.status == Constants.ORDER_NOTE_STATUS_ARRIVED) {
			View modify = LinearLayout.inflate(this, R.layout.ping_panel_modify, null);
			TextView price = (TextView) modify.findViewById(R.id.tvCargoPrice);
			price.setText(mLoadNode.nodeServe.cargoPrice + "元");
			modify.findViewById(R.id.tvModifyGoods).setOnClickListener(this);
			layoutInclude.removeAllViews();
			layoutInclude.addView(modify);
		}

		// 已装货
		else if (mLoadNode.status == Constants.ORDER_NOTE_STATUS_LOADED) {
			View fee = LinearLayout.inflate(this, R.layout.ping_panel_fee, null);
			((TextView) fee.findViewById(R.id.tvStatus)).setText("完成装货");
			layoutInclude.removeAllViews();
			layoutInclude.addView(fee);
		}

		// 已卸货
		else if (mLoadNode.status == Constants.ORDER_NOTE_STATUS_UNLOADED) {
			View fee = LinearLayout.inflate(this, R.layout.ping_panel_fee, null);
			((TextView) fee.findViewById(R.id.tvStatus)).setText("完成卸货");
			layoutInclude.removeAllViews();
			layoutInclude.addView(fee);
		}
	}

	private void showModifyGoodsDialog(LoadNode note) {
		// The wheel dialog is seeded with the node's current price, volume and weight.
		mVehicleWheelDialogGoods.setValue(note.nodeServe.cargoPrice,note.nodeServe.volume, note.nodeServe.weigth);
		mVehicleWheelDialogGoods.setOutTouch(true);
		mVehicleWheelDialogGoods.showWithAnimation();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvModifyGoods: { // 修改货物信息
			mModifyNode = mLoadNode;
			showModifyGoodsDialog(mLoadNode);
			break;
		}
		case R.id.btnConfirm: { // 按钮点击
			// When a collection amount is set, it is appended to the prompt as a double; for
			// example, 50 shows as "代收货款50.0元".
			double deliveryCollection = 0;//代收货款
			if (mLoadNode != null && mLoadNode.nodeServe != null && mLoadNode.nodeServe.deliveryCollection > 0) {
				deliveryCollection = mLoadNode.nodeServe.deliveryCollection;
			}
			java.lang.String str;
			if (deliveryCollection > 0) {
				str = "1. 确认货物信息与客户输入信息一致，如不一致请返回修改\n2. 确认已收到运费\n3. 代收货款" + deliveryCollection + "元";
			} else {
				str = "1. 确认货物信息与客户输入信息一致，如不一致请返回修改\n2. 确认已收到运费";
			}
			// The tag is null until showBtnStatus has run after the first detail response, and
			// until then a click does nothing.
			final Object tag = btnConfirm.getTag();
			if (tag != null) {
				int tagInt = (Integer) tag;
				if (tagInt == 9) { // 完成装货
					// Cancel only closes the dialog, and confirm sends the matching request. The
					// screen then refreshes from the callback.
					dialogTools.showTwoButtonAlertDialog(str, this, "取消", "确认", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogTools.dismissLoadingdialog();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							requestLoadDone(mUser.UserID, mSpellId, mLoadNode.id);
						}
					});
				} else if (tagInt == 8) { // 完成卸货
					dialogTools.showTwoButtonAlertDialog(str, this, "取消", "确认", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogTools.dismissLoadingdialog();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							requestUnloadDone(mUser.UserID, mSpellId, mLoadNode.id);
						}
					});
				} else if (tagInt == 7) { // 确认到达
					final LocationBean bean = LocationPreference.getLocationBean(this);
					// DistanceUtil returns meters between the stored location and the node. Above
					// 500, for example 800, the prompt becomes a warning worded for a loading or
					// unloading stop; at 300 it stays the plain question. Either way the user can
					// still confirm.
					double distance = DistanceUtil.getDistance(new LatLng(bean.getLatitude(), bean.getLongitude()), new LatLng(mLoadNode.latitude, mLoadNode.longitude));
					java.lang.String ss="是否确认到达";
					if(distance>500){
						if(mLoadNode.nodeType ==0){
							 ss = "您当前的位置不在该装货点500m范围内，确定要继续吗?";
						}else {
							ss = "您当前的位置不在该卸货点500m范围内，确定要继续吗?";
						}
					}
					dialogTools.showTwoButtonAlertDialog(ss, this, "取消", "确认", new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogTools.dismissLoadingdialog();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							requestArriveComfirm(mUser.UserID, mSpellId, mLoadNode.id, bean);
						}
					});
				}
			}
			break;
		}
		case R.id.imgDial: { // 打电话
			dialogTools.showTwoButtonAlertDialog("打电话给货主", this, "取消", "确认", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogTools.dismissLoadingdialog();
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The call is placed only when the last detail response carried a non-empty
					// phone number.
					if (mGetNodeDetailResponse != null && mGetNodeDetailResponse.data != null && mGetNodeDetailResponse.data.cargoUser != null
							&& !TextUtils.isEmpty(mGetNodeDetailResponse.data.cargoUser.phonenumber) && mGetNodeDetailResponse.data.cargoUser.phonenumber.length() > 0) {
						CommonUtil.callPhoneNumber(NoteActivity.this, mGetNodeDetailResponse.data.cargoUser.phonenumber);
					}
				}
			});
			break;
		}
		case R.id.imgNavigation: { // 导航
			// Errors from starting map navigation are printed and ignored, so the screen stays
			// open.
			try {
				LocationMapUtil.navigation(new LatLng(mLoadNode.latitude, mLoadNode.longitude), this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The wheel dialog is dismissed before the activity is destroyed so it doesn't outlive its
		// window.
		if (mVehicleWheelDialogGoods != null) {
			mVehicleWheelDialogGoods.dismiss();
		}
		super.onDestroy();
	}

}
