/*
 * Shows a deprecated bottom dialog with three linked wheels for truck type, length range and load
 * range. The types come from the constructor or, when none is given, from a built-in default list
 * that getTypes creates on first use. Picking a type reloads the length and load wheels from that
 * type's comma-separated strings and centers them. Confirm passes the three selected strings to
 * the listener and hides the dialog. getTruckValue turns a range label into a single number.
 */
package com.ixnevex.view.dialog.bottommenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixnevex.model.register.TruckType;
import com.ixnevex.truck.R;
import com.ixnevex.view.dialog.BasicDialog;
import com.ixnevex.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class VehicleWheelDialog extends BasicDialog {

	private Context ctx;

	private Button btnCancel;
	private Button btnConfirm;

	private OnFinishClickListener onFinishClickListener;

	/**
	 * May be null after construction; getTypes fills it with defaults, so getTypes must run before
	 * anything reads its size.
	 */
	private List<TruckType> truckTypeList;

	public static interface OnFinishClickListener {
		public void onFinish(String type, String truckLong, String truckWeight);
	}

	public VehicleWheelDialog(Context context) {
		super(context, R.layout.dialog_register_vehicle, R.style.common_dialog, Gravity.BOTTOM);
		ctx = context;
		initView();
	}

	public VehicleWheelDialog(Context context, List<TruckType> truckTypeList) {
		super(context, R.layout.dialog_register_vehicle, R.style.common_dialog, Gravity.BOTTOM);
		ctx = context;
		this.truckTypeList = truckTypeList;
		initView();
	}

	private void initView() {
		final WheelView wvType = (WheelView) findViewById(R.id.wv_type);// 类型
		final WheelView wvLong = (WheelView) findViewById(R.id.wv_long);// 长度
		final WheelView wvWeight = (WheelView) findViewById(R.id.wv_weight);// 载重

		btnCancel = (Button) findViewById(R.id.btnCancle);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);

		wvType.setOffset(2);
		wvType.setItems(getTypes());
		// With the six default types this gives min(2, 5) = 2. One type gives 0. An empty list
		// gives -1, which is clamped to 0 for the selection, while the length and load wheels get
		// empty lists.
		int initIndex = Math.min(2, truckTypeList.size() - 1);
		wvType.setSeletion(Math.max(initIndex, 0));
		wvType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {

				// Maps the wheel text back to a list index. Duplicate names resolve to the first
				// match.
				int index = getTypeSelectedIndex(item);

				List<String> lengthList = getLongs(index);
				wvLong.setItems(lengthList);
				// Centers the selection; for example, 19 length entries give index 9.
				wvLong.setSeletion(lengthList.size() / 2);

				List<String> weightList = getWeights(index);
				wvWeight.setItems(weightList);
				wvWeight.setSeletion(weightList.size() / 2);
			}
		});

		wvLong.setOffset(2);
		wvLong.setItems(initIndex >= 0 ? getLongs(initIndex) : new ArrayList<String>());
		// Uses a fixed index of 3 whatever the list length, unlike the centered reselection in the
		// type listener.
		wvLong.setSeletion(3);
		wvLong.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
			}
		});

		wvWeight.setOffset(2);
		wvWeight.setItems(initIndex >= 0 ? getWeights(initIndex) : new ArrayList<String>());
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
					onFinishClickListener.onFinish(wvType.getSeletedItem(), wvLong.getSeletedItem(),
							wvWeight.getSeletedItem());
				}
				// hide() keeps the dialog object, and the wheels' state with it, for a later
				// showWithAnimation.
				hide();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	/**
	 * Starts the exit animation and then dismisses immediately, without waiting for the animation
	 * to end.
	 */
	public void dismiss() {
		dimissWithAnimation();
		super.dismiss();
	}

	public void dimissWithAnimation() {
		this.findViewById(R.id.llyt_dialog_vehicle).startAnimation(getOutAnimation());
	}

	@Override
	public void hide() {
		this.findViewById(R.id.llyt_dialog_vehicle).startAnimation(getOutAnimation());
		super.hide();
	}

	public void showWithAnimation() {
		this.show();
		this.findViewById(R.id.llyt_dialog_vehicle).startAnimation(getDefaultAnimation());
	}

	public void setOnFinishClickListener(OnFinishClickListener onFinishClickListener) {
		this.onFinishClickListener = onFinishClickListener;
	}

	/**
	 * Appends six types: two with short range lists and four that share the full load and length
	 * ranges. The list must already exist.
	 */
	private void getDefaultTypeList() {
		String typeName[] = { "厢式货车", "栏式货车", "平板货车", "保温冷藏货车" };

		TruckType truck = new TruckType();
		truck.setCarName("三轮车");
		truck.setCarLoad("<=0.5,0.6~1.0,1.1~1.5,1.6~2.0");
		truck.setCarLong("<=1.5,1.6~2.0,2.1~2.5,2.6~3.0");
		truckTypeList.add(truck);

		TruckType truck2 = new TruckType();
		truck2.setCarName("面包车");
		truck2.setCarLoad("<=0.5,0.6~1.0,1.1~1.5,1.6~2.0,2.1~2.5,2.6~3.0");
		truck2.setCarLong("<=1.5,1.6~2.0,2.1~2.5,2.6~3.0,3.1~3.5,3.6~4.0");
		truckTypeList.add(truck2);

		for (String name : typeName) {
			TruckType tempData = new TruckType();
			tempData.setCarName(name);
			tempData.setCarLoad(
					"<=0.5,0.6~1.0,1.1~1.5,1.6~2.0,2.1~2.5,2.6~3.0,3.1~3.5,3.6~4.0,4.1~4.5,4.6~5.0,5.1~6.0,6.1~7.0,7.1~8.0,8.1~9.0,9.1~10,11~15,16~20,＞20");
			tempData.setCarLong(
					"<=1.5,1.6~2.0,2.1~2.5,2.6~3.0,3.1~3.5,3.6~4.0,4.1~4.5,4.6~5.0,5.1~5.5,5.6~6.0,6.1~6.5,6.6~7.0,7.1~7.5,7.6~8.0,8.1~8.5,8.6~9.0,9.1~9.5,9.6~10,＞10");
			truckTypeList.add(tempData);
		}
	}

	private List<String> getTypes() {

		if (truckTypeList == null) {
			truckTypeList = new ArrayList<TruckType>();
			getDefaultTypeList();
		}

		List<String> types = new ArrayList<String>();

		for (TruckType truck : truckTypeList) {
			types.add(truck.getCarName());
		}

		return types;
	}

	/**
	 * Splits the type's length string on commas; "<=1.5,1.6~2.0" yields two labels. Arrays.asList
	 * returns a fixed-size list backed by the array.
	 */
	private List<String> getLongs(int position) {
		String[] longs = truckTypeList.get(position).getCarLong().split(",");
		return Arrays.asList(longs);
	}

	private List<String> getWeights(int position) {
		String[] weights = truckTypeList.get(position).getCarLoad().split(",");
		return Arrays.asList(weights);
	}

	/**
	 * Rebuilds the name list and scans it linearly. Returns 0 when nothing matches.
	 */
	private int getTypeSelectedIndex(String type) {

		List<String> typeList = getTypes();
		int count = typeList.size();

		for (int i = 0; i < count; i++) {
			if (type.equals(typeList.get(i)))
				return i;
		}

		return 0;
	}

	/**
	 * Strips "<=" and "＞" and then splits on "~". For "2.1~2.5" it returns the midpoint 2.3
	 * formatted as "2.3". For "<=1.5" it returns "1.5", and for "＞20" it returns "20". A label
	 * without "~" comes back as-is after the prefix is stripped.
	 */
	public String getTruckValue(String value) {

		String[] valueRange = value.replace("<=", "").replace("＞", "").split("~");

		String result = "";

		if (valueRange.length == 1) {
			result = valueRange[0];
		} else {
			double v1 = Double.parseDouble(valueRange[0]);
			double v2 = Double.parseDouble(valueRange[1]);

			result = String.format("%.1f", (v1 + v2) / 2);
		}

		return result;
	}
}
