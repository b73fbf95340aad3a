/*
 * Builds a bottom dialog with three wheels for goods type, length and weight, filled from a goods
 * dictionary cached in preferences under "cargoInfo". It also has price, volume and weight labels
 * that setValue writes. Each dictionary goods type becomes a GoodsType that shares the same
 * comma-joined volume and weight lists, so the second and third wheels show the same items
 * whatever type is chosen. Confirm hands the three selected strings to the listener and hides the
 * dialog. getTruckValue and getGoodsValue reduce range labels to single numbers.
 */
package com.ixnevex.ping.weiget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import com.ixnevex.ping.model.GoodsType;
import com.ixnevex.ping.model.response.CargoInfoResponse;
import com.ixnevex.truck.R;
import com.ixnevex.view.dialog.BasicDialog;
import com.ixnevex.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 车型选择goods
 * 
 */
public class VehicleWheelDialogGoods extends BasicDialog {
	MyLogger logger = MyLogger.getLogger("VehicleWheelDialogGoods");
	private Context ctx;
	TextView tvPrice, tvVolume, tvWeight;
	private Button btnCancel, btnConfirm;
	private List<GoodsType> truckTypeList;

	public VehicleWheelDialogGoods(Context ctx) {
		super(ctx, R.layout.ping_dialog_register_vehicle, R.style.common_dialog,
				Gravity.BOTTOM);
		this.ctx = ctx;
		initView();
	}

	/**
	 * Values are appended as doubles, so 3 becomes 3.0 followed by the unit.
	 */
	public void setValue(double cargoRrice, double vo, double wg) {
		tvPrice.setText(cargoRrice + "元");
		tvVolume.setText(vo + "方");
		tvWeight.setText(wg + "公斤");
	}

	private void initView() {
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvVolume = (TextView) findViewById(R.id.tvVolume);
		tvWeight = (TextView) findViewById(R.id.tvWeight);

		final WheelView wvType = (WheelView) findViewById(R.id.wv_type);
		final WheelView wvLong = (WheelView) findViewById(R.id.wv_long);
		final WheelView wvWeight = (WheelView) findViewById(R.id.wv_weight);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});

		CargoInfoResponse.DicEntity dic = PreferenceUtils.getPrefObject(ctx, "cargoInfo",
				CargoInfoResponse.DicEntity.class);
		// Without a cached dictionary the wheels stay empty and confirm gets no click handler.
		if (dic != null) {
			wvType.setOffset(2);
			// getTypes lazily builds truckTypeList, which getLongs and getWeights read, so this
			// call must come first.
			wvType.setItems(getTypes());
			wvType.setSeletion(2);
			wvType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

				@Override
				public void onSelected(int selectedIndex, String item) {
				}
			});

			wvLong.setOffset(2);
			// Index 2 requires at least three goods types. Every type shares the same lists, so
			// the index does not change the items shown.
			wvLong.setItems(getLongs(2));
			wvLong.setSeletion(3);
			wvLong.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
				}
			});

			wvWeight.setOffset(2);
			wvWeight.setItems(getWeights(2));
			wvWeight.setSeletion(3);
			wvWeight.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
				}
			});

			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFinishClickListener != null) {
						onFinishClickListener.onFinish(wvType.getSeletedItem(),
								wvLong.getSeletedItem(),
								wvWeight.getSeletedItem());
					}
					hide();
				}
			});
		}
	}

	@Override
	public void dismiss() {
		dimissWithAnimation();
		super.dismiss();
	}

	public void dimissWithAnimation() {
		findViewById(R.id.llyt_dialog_vehicle).startAnimation(getOutAnimation());
	}

	@Override
	public void hide() {
		findViewById(R.id.llyt_dialog_vehicle).startAnimation(getOutAnimation());
		super.hide();
	}

	public void showWithAnimation() {
		show();
		findViewById(R.id.llyt_dialog_vehicle)
				.startAnimation(getDefaultAnimation());
	}

	private OnFinishClickListener onFinishClickListener;

	public void setOnFinishClickListener(
			OnFinishClickListener onFinishClickListener) {
		this.onFinishClickListener = onFinishClickListener;
	}

	public interface OnFinishClickListener {
		public void onFinish(String vehicleType, String length, String weight);
	}

	private void getDefaultTypeList() {
		CargoInfoResponse.DicEntity dic = PreferenceUtils.getPrefObject(ctx, "cargoInfo",
				CargoInfoResponse.DicEntity.class);
		// Assumes goodsType, volume and weigth are non-null and that volume and weigth each have
		// at least one entry, because an empty builder makes length()-1 negative and substring
		// throws.
		String array[] = new String[dic.goodsType.size()];
		dic.goodsType.toArray(array);
		StringBuilder builder = new StringBuilder("");
		for (String item : dic.volume) {
			builder.append(item).append(",");
		}
		// Drops the trailing comma: entries a and b build "a,b," and this yields "a,b".
		String volume = builder.substring(0, builder.length() - 1);

		StringBuilder build = new StringBuilder("");
		for (String item : dic.weigth) {
			build.append(item).append(",");
		}
		String weights = build.substring(0, build.length() - 1);

		for (String item : array) {
			GoodsType type = new GoodsType();
			type.setGoodsName(item);
			type.setCarLong(volume);
			type.setCarLoad(weights);
			truckTypeList.add(type);
		}
	}

	private List<String> getTypes() {
		// The list is built once per dialog, and later calls reuse it without rereading
		// preferences.
		if (truckTypeList == null) {
			truckTypeList = new ArrayList<GoodsType>();
			getDefaultTypeList();
		}
		List<String> list = new ArrayList<String>();
		for (GoodsType goodsType : truckTypeList) {
			list.add(goodsType.getGoodsName());
		}
		return list;
	}

	private List<String> getLongs(int typeSelectedIndex) {
		// Splitting on commas undoes the join in getDefaultTypeList, provided no entry itself
		// contains a comma.
		String[] array = truckTypeList.get(typeSelectedIndex).getCarLong()
				.split(",");
		return Arrays.asList(array);
	}

	private List<String> getWeights(int typeSelectedIndex) {
		String[] array = truckTypeList.get(typeSelectedIndex).getCarLoad()
				.split(",");
		return Arrays.asList(array);
	}

	/**
	 * Returns 0 both when type is not found and when it matches the first entry. A null type
	 * throws.
	 */
	private int getTypeSelectedIndex(String type) {
		int index = 0;
		List<String> typeList = getTypes();
		int size = typeList.size();
		for (int i = 0; i < size; i++) {
			if (type.equals(typeList.get(i))) {
				index = i;
				break;
			}
		}
		return index;
	}

	public String getTruckValue(String value) {
		// Strips "<=" and the full-width "＞", then splits on "~". "<=5" returns "5" as it is,
		// while "10~20" averages to 15 and formats as "15.0". A part that is not numeric throws
		// NumberFormatException.
		String str = value.replace("<=", "").replace("＞", "");
		String[] array = str.split("~");
		if (array.length == 1) {
			return array[0];
		} else {
			double val1 = Double.parseDouble(array[0]);
			double val2 = Double.parseDouble(array[1]);
			double sum = (val1 + val2) / 2;
			return String.format("%.1f", sum);
		}
	}

	/**
	 * Uses the same stripping, but a range yields its upper bound: "10~20" gives 20.0 and "＞30"
	 * gives 30.0. Three or more parts return 0.
	 */
	public double getGoodsValue(String value) {
		String str = value.replace("<=", "").replace("＞", "");
		String[] array = str.split("~");
		double val = 0;
		if (array.length == 1) {
			val = Double.valueOf(array[0]);
		} else if (array.length == 2) {
			val = Double.valueOf(array[1]);
		}

		return val;
	}
}
