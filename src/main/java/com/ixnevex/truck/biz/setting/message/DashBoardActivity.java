/*
 * Shows an announcement list built from the banners in a dashboard response. initPageView binds
 * the views, sets up a QuickAdapter and sends the first request, using the stored location and the
 * user id. httphandler's response with id 121 is flattened into the adapter by setValue. Tapping
 * an item that has a click URL opens it in CommonWebViewActivity. Returning from any started
 * activity reloads the list, so the read flags are fetched again.
 */
package com.ixnevex.truck.biz.setting.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.utils.DateUtil;

import com.ixnevex.base.baseadapterhelper.BaseAdapterHelper;
import com.ixnevex.base.baseadapterhelper.QuickAdapter;
import com.ixnevex.common.sharedpreferences.LocationPreference;
import com.ixnevex.model.base.CommonNetHelper;
import com.ixnevex.model.base.HttpDataHandler;
import com.ixnevex.model.common.location.TruckLocating;
import com.ixnevex.ping.ui.BaseActivity;
import com.ixnevex.truck.CommonWebViewActivity;
import com.ixnevex.truck.R;
import com.ixnevex.truck.biz.setting.message.model.DashBoardModel;
import com.ixnevex.util.GenericUtil;

import java.util.Date;
import java.util.List;

public class DashBoardActivity extends BaseActivity {

    /**
     * Created in initPageView with httphandler, so it is null before that call.
     */
    CommonNetHelper netHelper;
    @Bind(R.id.lv_dashboard)
    ListView lvDashboard;
    QuickAdapter<DashBoardModel.DataEntity.BannersEntity> adapter;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_dash_board;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // Binding must come before lvDashboard is used below, since the field is only filled in by
        // the binder.
        ButterKnife.bind(this);
        title_bar.setTitle("公告中心");
        title_bar.showLeftNavBack();
        netHelper = new CommonNetHelper(httphandler);
        adapter = new QuickAdapter<DashBoardModel.DataEntity.BannersEntity>(this, R.layout.lv_dashboard) {

            @Override
            protected void convert(BaseAdapterHelper helper, DashBoardModel.DataEntity.BannersEntity item) {

                // The red flag appears only for unread items that can be opened. Items without a
                // URL never show it, even when unread.
                if (!item.isIsRead()&&!TextUtils.isEmpty(item.getClickUrl())){
                    helper.getView(R.id.dash_flag).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.dash_flag).setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(item.getClickUrl())) {
                    // INVISIBLE instead of GONE keeps the arrow's space, so rows with and without
                    // URLs keep the same layout.
                    helper.getView(R.id.right).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.right).setVisibility(View.VISIBLE);
                }

                ((TextView)helper.getView(R.id.dash_title)).setText(item.getTitle());
                ((TextView)helper.getView(R.id.dash_time)).setText(DateUtil.dateToString("MM-dd HH:mm",new Date(item.getTimeTick())));

            }
        };

        lvDashboard.setAdapter(adapter);

        lvDashboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DashBoardModel.DataEntity.BannersEntity bannersEntity = adapter.getItem(position);
                // Items without a click URL ignore taps. The banner itself is passed to the web
                // view along with its URL and title.
                if (!TextUtils.isEmpty(bannersEntity.getClickUrl()))
                    startActivityForResult(CommonWebViewActivity.getIntent(DashBoardActivity.this,
                            bannersEntity.getClickUrl(), "返回", bannersEntity.getTitle(),bannersEntity), 1000);
            }
        });

        TruckLocating locating = LocationPreference.getLocationValues(this);
        showCircleProgressDialog();
        netHelper.requestNetData(new DashBoardModel().getDashBoardBuilder(locating, mUser.UserID, true));

    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the request and result codes are, so returning from the web view
        // refreshes the read state.
        super.onActivityResult(requestCode, resultCode, data);

        TruckLocating locating = LocationPreference.getLocationValues(this);
        showCircleProgressDialog();
        netHelper.requestNetData(new DashBoardModel().getDashBoardBuilder(locating, mUser.UserID, true));


    }

    /**
     * This field is initialised when the activity is constructed, before initPageView passes it to
     * CommonNetHelper.
     */
    HttpDataHandler httphandler = new HttpDataHandler() {
        @Override
        public void onResponse(String jsonString, int connectionId) {
            dismissCircleProgressDialog();
            switch (connectionId) {
                case 121:
                    DashBoardModel dash = netHelper.getResponseValue(jsonString, DashBoardModel.class);
                    // A response is applied only when it parses, has ErrCode 0 and has data.
                    // Otherwise the current list stays as it is.
                    if (dash != null && dash.getErrCode() == 0 && dash.getData() != null) {
                        setValue(dash.getData());
                    }
                    break;
            }
        }

        @Override
        public void onFail(int connectionId, boolean exception) {
            dismissCircleProgressDialog();
            // The toast is shown for a failure on any connection id.
            showShortToast("请检查网络");
        }
    };

    /**
     * The adapter is cleared first, so each load replaces the list. The banners of every data
     * entry are then appended in order, and entries with no banners add nothing.
     */
    private void setValue(List<DashBoardModel.DataEntity> data) {
        adapter.clear();
        if (!GenericUtil.isEmpty(data)) {
            for (DashBoardModel.DataEntity entity : data) {
                if (!GenericUtil.isEmpty(entity.getBanners())) {
                    try {
                        adapter.addAll(entity.getBanners());
                    } catch (NullPointerException e) {

                    }
                }
            }
        }

    }

}
