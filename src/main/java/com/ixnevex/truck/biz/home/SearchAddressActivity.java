/*
 * Lets the user pick a location by typing a keyword: each edit runs a Baidu POI search in the
 * current city, results fill one list, and previously confirmed locations read from the local
 * database fill a second list. Tapping a row from either list stores it in chAddr. The submit
 * button saves it, unless its address string already appears in the history, and returns it as the
 * "extra_data" extra with RESULT_OK. When the intent extra "isHideHistroy" is true, the history is
 * hidden and tapping a search result returns it at once. The city comes from LocationPreference;
 * if it is empty, a Baidu location fix runs first, stores the city and then searches.
 */
package com.ixnevex.truck.biz.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenriria.xutils.DbUtils;
import cn.fenriria.xutils.db.sqlite.Selector;
import cn.fenriria.xutils.exception.DbException;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixnevex.base.BaseTitleBarActivity;
import com.ixnevex.base.view.NewButton;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.truck.R;
import com.ixnevex.truck.adapter.ShowAddrAdapter;
import com.ixnevex.truck.biz.order.LocationBean;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.LocationMapUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseTitleBarActivity {
    ListView search_from_net, search_history;
    EditText search_keyword;
    NewButton search_address_submit;
    PoiSearch poiSearch;
    private String keyWord,currentCity;
    /**
     * Holds the beans built from the latest POI result; it is rebuilt on every result.
     */
    ArrayList<LocationBean> list;
    /**
     * Every history row, read once in readHistory; saveAddress checks for duplicates against this
     * snapshot, so rows saved later in the same session are not in it.
     */
    List<LocationBean> listHis;
    /**
     * At most 30 of the newest history rows, newest first, as handed to hisAdapter.
     */
    ArrayList<LocationBean> his;
    ShowAddrAdapter addrAdapter,hisAdapter;
    LocationBean chAddr = null;//保存历史数据时使用,目前只保存点到之后的目标数据
    DbUtils db;

    @Override
    protected int initPageLayoutID() {
        try {
            db = DbUtils.create(this);
        } catch (Exception ex) {
        }
        return R.layout.activity_search_address;
    }

    @Override
    protected void initPageView() {
        getSupportActionBar().setTitle("选择地址");
        getSupportActionBar().setLeftSubTitle("回程上报");
        getSupportActionBar().showBackIcon();
        getSupportActionBar().setBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideInputKeyboard(SearchAddressActivity.this);
                SearchAddressActivity.this.finish();
            }
        });
        // Replaces the null with an empty bean, so the submit check detects "nothing chosen" by
        // zero latitude or longitude rather than by null.
        chAddr = new LocationBean();
        currentCity = LocationPreference.getValue(this, "current_city");
        search_from_net = (ListView) findViewById(R.id.search_from_net);
        search_history = (ListView) findViewById(R.id.search_history);
        search_keyword = (EditText) findViewById(R.id.search_keyword);
        search_history.setVisibility(View.VISIBLE);
        search_address_submit = (NewButton) findViewById(R.id.search_address_submit);
        addrAdapter = new ShowAddrAdapter(SearchAddressActivity.this, null,false);
        // Both adapters start without data; hisAdapter is attached to search_history only when
        // readHistory finds at least one row.
        hisAdapter = new ShowAddrAdapter(SearchAddressActivity.this, null,true);
        // Must run after hisAdapter and search_history are set, because it attaches and fills that
        // adapter.
        readHistory();
        search_from_net.setAdapter(addrAdapter);
        poiSearch = PoiSearch.newInstance();
        search_from_net.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationBean entity = (LocationBean) addrAdapter.getItem(position);
                // The row label is the address followed by the trimmed name, e.g. address "X Road"
                // and name "Depot " give "X RoadDepot".
                String str = entity.getAddress() + entity.getAddressName().trim();
                if (!TextUtils.isEmpty(str)) {
                    chAddr = entity;
                    // With history hidden, a tapped result is returned right away, without
                    // geocoding or saving it to the database.
                    if (getIntent().getBooleanExtra("isHideHistroy",false)) {
                        CommonUtil.hideInputKeyboard(SearchAddressActivity.this);
                        Intent intent = new Intent();
                        intent.putExtra("extra_data", chAddr);
                        SearchAddressActivity.this.setResult(RESULT_OK, intent);
                        SearchAddressActivity.this.finish();
                    }else{
                        // chAddr is assigned before setText, so the onTextChanged that setText
                        // fires compares the new text with this entity; when they match, no new
                        // search starts. Clearing the adapter then empties the result list.
                        getAddressDetail();//根据经纬度获取地址详细信息
                        search_keyword.setText(str);
                        addrAdapter.setData(null);
                    }
                }
            }
        });
        search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocationBean entity = (LocationBean) hisAdapter.getItem(position);
                String str = entity.getAddress() + entity.getAddressName().trim();
                if (!TextUtils.isEmpty(str)) {
                    chAddr = entity;
                    search_keyword.setText(str);
                    // getChildAt counts only visible children, so the absolute position is shifted
                    // by the first visible one; if that row has scrolled off screen, v is null and
                    // its icon is left unchanged.
                    if (agoIndex >= 0) {//恢复上次选中项的图标
                        View v = search_history.getChildAt(agoIndex - search_history.getFirstVisiblePosition());
                        if (v != null) {
                            TextView tv1 = (TextView) v.findViewById(R.id.address_name);
                            tv1.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_right_normal, 0);
                        }
                    }
                    TextView tv = (TextView) view.findViewById(R.id.address_name);
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.ic_right_selected, 0);
                    agoIndex = position;
                }
            }
        });
    }
    /**
     * Position of the last selected history row; -1 means none has been selected yet.
     */
    int agoIndex = -1;
    /**
     * 读取保存的历史记录内容
     */
    private void readHistory() {
        try {
            // Reads all rows and shows at most the last 30. They are copied in reverse order, so
            // rows A,B,C are shown as C,B,A.
            listHis=db.findAll(Selector.from(LocationBean.class));
            if (listHis != null && listHis.size() >= 1) {
                search_history.setAdapter(hisAdapter);
                his = new ArrayList<>();
                // With 35 rows, i runs from 34 down to 5, which copies 30 rows.
                for (int i = listHis.size() - 1; i >= 0 && i >= listHis.size() - 30; i--) {
                    his.add(listHis.get(i));
                }
                findViewById(R.id.history_title).setVisibility(View.VISIBLE);
                search_history.setVisibility(View.VISIBLE);
                hisAdapter.setData(his);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取省市区信息
     */
    private void getAddressDetail() {
        showInfo("正在获取详细信息中..");
        dialogTools.showModelessLoadingDialog();
        // The bean is captured so the geocode result fills the entity that was chosen, even if
        // chAddr changes before the callback. A null result leaves its city, area and province
        // unchanged.
        final LocationBean target = chAddr;
        LocationMapUtil.getInstance(this).getAddressDetail(new LatLng(target.getLatitude(),target.getLongitude()), new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(TruckLocating mLoc) {
                dialogTools.dismissLoadingdialog();
                if (mLoc == null) {
                    return;
                }
                target.setCity(mLoc.mLoc.city);
                target.setArea(mLoc.mLoc.area);
                target.setProvince(mLoc.mLoc.province);
            }
        });
    }

    /**
     * 开始百度定位
     */
    private void startBDLocation() {
        showInfo("正在定位中,请稍候");
        dialogTools.showModelessLoadingDialog();
        LocationMapUtil.getInstance(this).startBDLocation(new LocationMapUtil.OnLocationListener() {
            @Override
            public void onLocationChangerListener(TruckLocating mLoc) {
                dialogTools.dismissLoadingdialog();
                // The resolved city is stored in the preference, so later edits skip the location
                // fix and search directly. keyWord is read when the callback runs, so the latest
                // text is searched.
                currentCity = mLoc.mLoc.city;
                LocationPreference.saveValue(SearchAddressActivity.this, "current_city",currentCity);
                poiSearch.searchInCity((new PoiCitySearchOption()).city(currentCity).keyword(keyWord).pageNum(0));
            }
        });
    }

    @Override
    protected void initPageViewListener() {
        search_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_keyword.setHint("");
            }
        });
        registerListener();
        // The same extra also changes the result-tap behaviour in initPageView.
        if (getIntent().getBooleanExtra("isHideHistroy", false)){
            findViewById(R.id.layoutHistory).setVisibility(View.GONE);
        }
        search_address_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search results always carry coordinates, because rows without a location are
                // dropped when results are built. A zero coordinate therefore means that no usable
                // address was picked.
                if (chAddr==null||chAddr.getLatitude()==0||chAddr.getLongitude()==0){
                    showInfo("未能获取到相关地址信息~");
                }else {
                    try {
                        // A failed save is only printed, and the selection is still returned to
                        // the caller.
                        saveAddress(chAddr);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    CommonUtil.hideInputKeyboard(SearchAddressActivity.this);
                    Intent intent=new Intent();
                    intent.putExtra("extra_data",chAddr);
                    SearchAddressActivity.this.setResult(RESULT_OK,intent);
                    SearchAddressActivity.this.finish();
                }
            }
        });
        search_keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The warning does not stop the search that follows.
                boolean flag = CommonUtil.isNetworkAvailable(SearchAddressActivity.this);
                if (!flag) {
                    showInfo( "网络连接不可用");
                }
                keyWord = search_keyword.getText().toString().trim();
                // While no city is known, every edit starts another location fix.
                if (TextUtils.isEmpty(currentCity)) {
                    startBDLocation();
                } else {
                    // Skips the search when the text equals the chosen bean's address plus name,
                    // which happens right after a tap on a result or history row sets the text.
                    if (chAddr==null||!(chAddr.getAddress()+chAddr.getAddressName()).equals(keyWord)) {
                        dialogTools.showModelessLoadingDialog();
                        poiSearch.searchInCity((new PoiCitySearchOption()).city(currentCity).keyword(keyWord).pageNum(0));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void saveAddress(LocationBean chAddr) throws DbException {
        //查找历史记录中是否有此地址记录
        try {
            if (listHis != null && listHis.size() > 0) {
                for (int i = 0; i < listHis.size(); i++) {
                    // Duplicates are matched on the address alone: a second place with the same
                    // address but a different name is not saved.
                    if (listHis.get(i).getAddress().equals(chAddr.getAddress())) {
                        return;
                    }
                }
            }
            db.saveOrUpdate(chAddr);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void registerListener() {
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                dialogTools.dismissLoadingdialog();
                list = new ArrayList<>();
                // A missing, empty or zero-total result clears the result list and asks for a more
                // exact address.
                if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0 || poiResult.getTotalPoiNum() <= 0) {
                    dialogTools.showToast( "请输入更准确的地址~");
                    addrAdapter.setData(null);
                    return;
                }
                for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                    PoiInfo poiInfo = poiResult.getAllPoi().get(i);
                    LocationBean linfo = new LocationBean();
                    linfo.setAddressName(poiInfo.name);
                    linfo.setAddress(poiInfo.address);
                    linfo.setCity(poiInfo.city);
                    linfo.setCountry("中国");
                    // POIs without a location are skipped, so each listed bean has coordinates for
                    // the submit check.
                    if (poiInfo.location != null) {
                        linfo.setLatitude(poiInfo.location.latitude);
                        linfo.setLongitude(poiInfo.location.longitude);
                        list.add(linfo);
                    }
                }
                // If every POI lacked a location, the result list is hidden; otherwise the new
                // list is applied through mHandler.
                if (list == null || list.size() < 1) {
                    search_from_net.setVisibility(View.GONE);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            search_from_net.setVisibility(View.VISIBLE);
                            addrAdapter.setData(list);
                        }
                    });
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch instance created in initPageView.
        poiSearch.destroy();
    }

}
