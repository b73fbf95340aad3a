/*
 * Lets the user pick a province and then one of its cities from a region list parsed from a
 * bundled raw JSON resource, and returns both names to the caller. initPageView reads the optional
 * "city" and "province" extras, parses the resource into ProvinceJson objects and fills two lists,
 * highlighting the matching province and city. Clicking a province rebuilds the city list for that
 * province; clicking a city sets a RESULT_OK intent carrying "city" and "province" and finishes.
 * Both click listeners read and replace state that initPageView sets: list, proList, cityList,
 * province and pro_city.
 */
package com.ixnevex.truck.biz.setting.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.common.sharedpreferences.DataManager;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.account.adapter.CityProvinceAdapter;
import com.ixnevex.truck.biz.setting.account.entity.CityJson;
import com.ixnevex.truck.biz.setting.account.entity.ProvinceJson;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends BaseTitleBarActivity {
    ListView province_list;
    ListView city_list;

    CityProvinceAdapter adapterP;
    CityProvinceAdapter adapterC;

    List<Map<String, String>> proList;
    List<Map<String, String>> cityList;

    String city, province;

    /**
     * Both default to 0, so the first province and first city are highlighted when no name
     * matches.
     */
    int provinceP, cityP;

    StringBuilder pro_city = new StringBuilder();

    ArrayList<ProvinceJson> list;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initPageView() {

        getSupportActionBar().setTitle("选择省市");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setLeftSubTitle("返回");
        

        if (getIntent().hasExtra("city")) {
            city = getIntent().getStringExtra("city");
        }

        if (getIntent().hasExtra("province")) {
            province = getIntent().getStringExtra("province");
        }

        city_list = (ListView) findViewById(R.id.city_list);
        province_list = (ListView) findViewById(R.id.province_list);

        list = readJson(this);


        proList = new ArrayList<Map<String, String>>();


        for (int i = 0; i < list.size(); i++) {
            Map<String, String> mapP = new HashMap<String, String>();
            mapP.put("province", list.get(i).getProvinceName());
            proList.add(mapP);
            // When no "province" extra was given, equals(null) is false, so provinceP stays 0 and
            // nothing is appended.
            if (list.get(i).getProvinceName().equals(province)) {
                provinceP = i;
                pro_city.append(province);
            }
        }

        adapterP = new CityProvinceAdapter(this, proList, provinceP, true);
        province_list.setAdapter(adapterP);

        // getCityList sets cityP as a side effect, so it has to run before adapterC is built with
        // cityP on the next lines.
        cityList = getCityList(list.get(provinceP));

        adapterC = new CityProvinceAdapter(this, cityList, cityP, false);
        city_list.setAdapter(adapterC);


        // Runs after the adapters are built, so the highlight still comes from provinceP. It makes
        // a city chosen without first tapping a province still return the first province's name.
        if (TextUtils.isEmpty(province)) {
            province = list.get(0).getProvinceName();
        }
    }

    @Override
    protected void initPageViewListener() {

        province_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts a fresh builder so the text holds only the newly chosen province.
                pro_city = new StringBuilder();
                province = list.get(position).getProvinceName();
                pro_city.append(proList.get(position).get("province"));
                cityList = getCityList(list.get(position));
                adapterP.setData(proList, position);
                adapterC.setData(cityList, 10000);
            }

        });


        city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes cityList, which the province listener replaces on each
                // click, so it matches the cities currently shown. The returned province is the
                // last one clicked, the incoming extra, or the first-province default.
                city = cityList.get(position).get("city");
                pro_city.append(cityList.get(position).get("city"));
                setResult(RESULT_OK, new Intent().putExtra("city", city).putExtra("province", province));
                finish();

            }
        });

    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    /**
     * Builds one map per city under the key "city", the key the city click listener reads back.
     * cityP becomes the last index whose name equals the current city or the stored "area" value.
     * Later matches overwrite earlier ones: if city matches index 2 and area matches index 5,
     * cityP ends at 5. With no match, cityP keeps its previous value.
     */
    private List<Map<String, String>> getCityList(ProvinceJson provinceJson) {
        List<Map<String, String>> listC = new ArrayList<Map<String, String>>();
        for (int i = 0; i < provinceJson.getCityList().size(); i++) {
            Map<String, String> mapC = new HashMap<String, String>();
            mapC.put("city", provinceJson.getCityList().get(i).getCityName());
            listC.add(mapC);
            DataManager dataManager = new DataManager(this);
            if (provinceJson.getCityList().get(i).getCityName().equals(city) ||
                    provinceJson.getCityList().get(i).getCityName().equals(dataManager.readUnencryptData("area"))) {
                cityP = i;
            }
        }
        return listC;
    }


    /**
     * Reads the whole resource into one buffer sized by available(), then decodes it as UTF-8. If
     * the JSONArray cannot be built, list is still null and null is returned. If a later element
     * fails, the provinces parsed so far are returned.
     */
    private ArrayList<ProvinceJson> readJson(Context context) {
        ArrayList<ProvinceJson> list = null;
        InputStream is = context.getResources().openRawResource(R.raw.region);
        String jsonStr;
        byte[] buffer = {};
        try {
            buffer = new byte[is.available()];
            is.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            jsonStr = new String(buffer, "UTF-8");
            JSONArray array = new JSONArray(jsonStr);
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ProvinceJson provinceJson = new ProvinceJson();
                JSONObject object = (JSONObject) array.get(i);
                // The province fields are mapped from the whole object. Its city list is then
                // replaced below with CityJson objects parsed one by one from the "CityList"
                // array.
                provinceJson = JsonUtil.fromJson(object.toString(), ProvinceJson.class);
                JSONArray city_array = object.getJSONArray("CityList");
                ArrayList<CityJson> cityJsons = new ArrayList<>();
                for (int j = 0; j < city_array.length(); j++) {
                    cityJsons.add(JsonUtil.fromJson(city_array.get(j).toString(), CityJson.class));
                }
                provinceJson.setCityList(cityJsons);
                list.add(provinceJson);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
