/*
 * Shows a bottom dialog with three cascading wheels for truck type, brand and version, built from
 * a TruckTypeNew list sorted by OrderIndex. brandList holds the brands of the currently chosen
 * type; getTruckBrand and getTruckBrandVersion read it, so it must be set before either is called.
 * Picking a type resets the brand and version wheels to their first entries, and picking a brand
 * refreshes the versions. Confirm passes the three selected strings to the listener and hides the
 * dialog.
 */
package com.ixnevex.view.dialog.bottommenu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.ixnevex.common.tools.LogsPrinter;

import com.ixnevex.model.register.TruckTypeNew;
import com.ixnevex.truck.R;
import com.ixnevex.view.dialog.BasicDialog;
import com.ixnevex.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VehicleWheelDialogNew extends BasicDialog {

	private Context ctx;

	private Button btnCancel;
	private Button btnConfirm;

	private OnFinishClickListener onFinishClickListener;

	/**
	 * Sorted in place, so the caller's list object is reordered too.
	 */
	private List<TruckTypeNew> truckTypeList;
	/**
	 * Brands of the type currently selected on the type wheel, replaced each time the type
	 * changes.
	 */
	private List<TruckTypeNew.BrandVersionsEntity> brandList;

	public static interface OnFinishClickListener {
		/**
		 * 车辆类型：如：微厢车，重货车
		 * 车辆品牌：如北汽等
		 * 车辆型号：性能等车辆的具体型号
		 */
		public void onFinish(String type, String truckBrand, String truckVersion);
	}

	/**
	 * The list must be non-empty, and its first type after sorting must have at least one brand,
	 * because initView reads index 0 of both.
	 */
	public VehicleWheelDialogNew(Context context, List<TruckTypeNew> truckTypeList) {
		super(context, R.layout.dialog_register_vehicle, R.style.common_dialog, Gravity.BOTTOM);
		ctx = context;
		this.truckTypeList = truckTypeList;
		initView();
	}

	private void initView() {
		// Sorting first keeps the wheel positions and the indexes found by getTypeSelectedIndex
		// aligned with truckTypeList.
		sortTruckTypeList();
		final WheelView wvType = (WheelView) findViewById(R.id.wv_type);// 类型
		final WheelView wvBrand = (WheelView) findViewById(R.id.wv_long);// 品牌
		final WheelView wvVersion = (WheelView) findViewById(R.id.wv_weight);// 型号

		btnCancel = (Button) findViewById(R.id.btnCancle);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);

		wvType.setOffset(2);
		wvType.setItems(getTruckType());
		wvType.setSeletion(0);
		wvType.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				LogsPrinter.debugError("选中中间=" + selectedIndex + "--- " + item);

				int index = getTypeSelectedIndex(item);
				// brandList is swapped before the brand and version lists are rebuilt, since both
				// read it.
				brandList = truckTypeList.get(index).BrandVersions;

				List<String> selectedBrandList = getTruckBrand();
				wvBrand.setItems(selectedBrandList);
				wvBrand.setSeletion(0);

				// Uses brand 0 to match the brand wheel being reset to its first entry.
				List<String> selectedVersionList = getTruckBrandVersion(0);
				wvVersion.setItems(selectedVersionList);
				wvVersion.setSeletion(0);
			}
		});

		wvBrand.setOffset(2);
		// Seeds brandList from the first sorted type so the initial brand and version wheels have
		// data.
		brandList = truckTypeList.get(0).BrandVersions;
		wvBrand.setItems(getTruckBrand());
		wvBrand.setSeletion(0);
		wvBrand.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {

				// Resolves the item text against the current brandList. Duplicate names map to the
				// first match, and a miss maps to 0.
				int index = getBrandSelectedIndex(item);

				List<String> selectedVersionList = getTruckBrandVersion(index);
				wvVersion.setItems(selectedVersionList);
				wvVersion.setSeletion(0);
			}
		});

		wvVersion.setOffset(2);
		wvVersion.setItems(getTruckBrandVersion(0));
		wvVersion.setSeletion(0);
		wvVersion.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onFinishClickListener != null) {
					onFinishClickListener.onFinish(wvType.getSeletedItem(), wvBrand.getSeletedItem(),
							wvVersion.getSeletedItem());
				}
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
	 * 排序车辆列表
	 */
	private void sortTruckTypeList() {
		// Orders by ascending OrderIndex: lhs 3 against rhs 1 returns 2, so the entry with index 1
		// comes first. A comparison involving a null entry returns 0.
		Collections.sort(truckTypeList, new Comparator<TruckTypeNew>() {
			@Override
			public int compare(TruckTypeNew lhs, TruckTypeNew rhs) {
				// 升序排列
				if (lhs != null && rhs != null) {
					return (lhs.OrderIndex - rhs.OrderIndex);
				}
				return 0;
			}
		});
	}

	/**
	 * Starts the exit animation and then dismisses immediately, without waiting for it to finish.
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
	 * 获取车辆类型
	 */
	private List<String> getTruckType() {
		List<String> truckTypes = new ArrayList<String>();
		for (TruckTypeNew truck : truckTypeList) {
			truckTypes.add(truck.CarName);
		}
		return truckTypes;
	}

	/**
	 * 获取车辆品牌列表
	 */
	private List<String> getTruckBrand() {
		List<String> brands = new ArrayList<String>();
		for (TruckTypeNew.BrandVersionsEntity type : brandList) {
			brands.add(type.BrandName);
		}
		return brands;
	}

	/**
	 * 获取车辆型号
	 */
	private List<String> getTruckBrandVersion(int brandIndex) {
		List<String> versions = new ArrayList<String>();
		List<TruckTypeNew.BrandVersionsEntity.VersionsEntity> versionsList
				= brandList.get(brandIndex).Versions;
		for (TruckTypeNew.BrandVersionsEntity.VersionsEntity type : versionsList) {
			versions.add(type.VersionName);
		}
		return versions;
	}

	/**
	 * 获取车辆类型的下标
	 */
	private int getTypeSelectedIndex(String type) {

		List<String> typeList = getTruckType();
		int count = typeList.size();

		for (int i = 0; i < count; i++) {
			if (type.equals(typeList.get(i)))
				return i;
		}

		return 0;
	}

	/**
	 * 获取品牌列表的下标
	 */
	private int getBrandSelectedIndex(String brand) {

		List<String> tmpBrandList = getTruckBrand();
		int count = tmpBrandList.size();

		for (int i = 0; i < count; i++) {
			if (brand.equals(tmpBrandList.get(i)))
				return i;
		}
		return 0;
	}

	/**
	 * Strips "<=" and "＞" and splits on "~". For "0.6~1.0" it returns the midpoint "0.8"; for
	 * "<=0.5" it returns "0.5".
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
