/*
 * Two-column picker: provinces on the left and the cities of the highlighted province on the
 * right, both built from the city JSON read by FileUtils.readJson. On start, the province whose
 * name equals the stored current_province is highlighted, and within its cities the one that
 * matches the stored current_city or current_area. Tapping a province rebuilds the city column.
 * Tapping a city returns result code 73621 with city and province extras and finishes.
 */
package com.ixnevex.truck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevex.Utils.DataManager;
import com.ixnevex.Utils.FileUtils;
import com.ixnevex.adapter.CityListAdapter;
import com.ixnevex.model.CityJson;
import com.ixnevex.model.CityJsonn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 城市列表页
 *
 */
public class CityListActivity extends BaseTruckActivity {

	CityListAdapter adapterP;
	CityListAdapter adapterC;
	ListView province_list;
	ListView city_list;
	/** 列表数据源*/
	ArrayList<CityJson> list;
	/** 省列表数据源*/
	List<Map<String, String>> proList;
	/** 市列表数据源*/
	List<Map<String, String>> cityList;
	/** 省位置*/
	int provinceP;
	/** 市位置*/
	int cityP;
	/** 省*/
	String province;
	/** 市*/
	String city;
	/** 已选的省市名称*/
	StringBuilder pro_city = new StringBuilder();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_city_list);
		// The incoming province stays in place until a province is tapped, so it is returned if
		// the user picks a city straight away.
		if (getIntent().hasExtra("city")) {
			city = getIntent().getStringExtra("city");
		}
		if (getIntent().hasExtra("province")) {
			province = getIntent().getStringExtra("province");
		}
		city_list = (ListView) findViewById(R.id.city_list);
		province_list = (ListView) findViewById(R.id.province_list);
		list = FileUtils.readJson(this);
		proList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> mapP = new HashMap<String, String>();
			mapP.put("province", list.get(i).getProvinceName());
			proList.add(mapP);
			// provinceP stays 0, the first province, when no name matches the stored one; if
			// several match, the last one wins.
			if (list.get(i).getProvinceName().equals(dataManager.readUnencryptData("current_province"))) {
				provinceP = i;
				pro_city.append(dataManager.readUnencryptData("current_province"));
			}
		}

		adapterP = new CityListAdapter(CityListActivity.this, proList, provinceP, true);
		province_list.setAdapter(adapterP);
		
		// getCityList sets cityP, so this call must come before adapterC is built with cityP.
		cityList = getCityList(list.get(provinceP));
		// Without a province extra, the highlighted province's name is used.
		if (province == null) {
			province = list.get(provinceP).getProvinceName();
		}
		adapterC = new CityListAdapter(CityListActivity.this, cityList, cityP, false);
		city_list.setAdapter(adapterC);
		initListener();
	}

	private void initListener() {

		province_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// pro_city is started over on each province tap, so it holds one province followed
				// by the tapped city.
				pro_city = new StringBuilder();
				pro_city.append(proList.get(position).get("province"));
				cityList = getCityList(list.get(position));
				province = proList.get(position).get("province");

				adapterP.setData(proList, position);
				adapterC.setData(cityList, 10000);
			}
		});

		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pro_city.append(cityList.get(position).get("city"));
				// province holds the intent value, the last tapped province or the preselected
				// province.
				city = cityList.get(position).get("city"); 
				setResult(73621, new Intent().putExtra("city", city).putExtra("province", province));
				finish();
				
			}
		});
	}

	/**
	 * Builds one map per city under the key city. cityP becomes the last index whose name equals
	 * the stored current_city or current_area, and it keeps its earlier value when no city
	 * matches. A new DataManager is created for each city to read those stored values.
	 */
	private List<Map<String, String>> getCityList(CityJson cj) {
		List<Map<String, String>> listC = new ArrayList<Map<String, String>>();
		for (int i = 0; i < cj.getList().size(); i++) {
			Map<String, String> mapC = new HashMap<String, String>();
			mapC.put("city", ((CityJsonn) cj.getList().get(i)).getCityName());
			listC.add(mapC);
			DataManager dataMan = new DataManager(this);
			if (((CityJsonn) cj.getList().get(i)).getCityName().equals(dataMan.readUnencryptData("current_city")) || ((CityJsonn) cj.getList().get(i)).getCityName().equals(dataMan.readUnencryptData("current_area"))) {
				cityP = i;
			}
		}
		return listC;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
