/*
 * Shows the basic information of one order, which is passed in as a serialized NewOrderResponse.
 * onViewCreated reads the order from the arguments and initRecyclerView lists its route nodes and
 * receivers through PathItemAdapter. initRecyclerView also attaches a footer that holds the
 * summary TextViews. initData then fills those views with the use time, truck type, extra
 * requirements and notes; it must run after initRecyclerView because the footer views it writes
 * are only looked up there.
 */
package com.ixnevex.truck.biz.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.truck.R;
import com.ixnevex.truck.adapter.PathItemAdapter;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.util.GenericUtil;

import java.util.List;

/**
 * 订单基本信息
 */
public class OrderBasicInfoFragment extends BaseFragment {
    private NewOrderResponse orderDetail;
    private XRecyclerView lvBasicInfo;
    /**
     * These views live in the footer inflated by initRecyclerView, not in this fragment's own
     * layout.
     */
    private TextView tvUseCarTime, tvTruckType, tvPayWay, tvOtherReqeust, tvRemark;

    /**
     * The order is stored in the arguments under 'orderDetail', so it comes back with the
     * arguments when the fragment is re-created.
     */
    public static OrderBasicInfoFragment newInstance(NewOrderResponse orderDetail) {
        OrderBasicInfoFragment fragment = new OrderBasicInfoFragment();
        Bundle b = new Bundle();
        b.putSerializable("orderDetail", orderDetail);
        fragment.setArguments(b);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_basic_info, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvBasicInfo = (XRecyclerView) view.findViewById(R.id.lvBasicInfo);
        orderDetail = (NewOrderResponse) getArguments().getSerializable("orderDetail");
        // With no order, only a toast is shown; the list and footer are never set up.
        if (orderDetail == null) {
            showShortToast("暂无数据");
        } else {
            initRecyclerView();
            initData();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvBasicInfo.setLayoutManager(layoutManager);
        // The activity content view is passed only so the footer gets matching layout params.
        // attachToRoot is false, so the footer is not added there.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.footer_order_info, (ViewGroup) getActivity().findViewById(android.R.id.content), false);

        tvUseCarTime = (TextView) view.findViewById(R.id.tvUseCarTime);
        tvTruckType = (TextView) view.findViewById(R.id.tvTruckType);
        tvPayWay = (TextView) view.findViewById(R.id.tvPayWay);
        tvOtherReqeust = (TextView) view.findViewById(R.id.tvOtherReqeust);
        tvRemark = (TextView) view.findViewById(R.id.tvRemark);
        lvBasicInfo.addFootView(view);
        lvBasicInfo.setPullRefreshEnabled(false);
        lvBasicInfo.setLoadingMoreEnabled(true);
        lvBasicInfo.setAdapter(new PathItemAdapter(getActivity(), orderDetail.Invariant.PathNodes,orderDetail.Invariant.Receivers));
    }

    private void initData() {
        // TimeTick must be a numeric string that fits a long; any other value throws
        // NumberFormatException.
        tvUseCarTime.setText(DateUtilsMine.getSimpleStringDate(Long.parseLong(orderDetail.Invariant.TimeTick)));
        tvTruckType.setText(orderDetail.Invariant.TruckType);
        // The payment-way field is always left blank.
        tvPayWay.setText("");
        List<String> valueAdd = orderDetail.Invariant.ValueAdd;
        // Joins the extra-service entries with the Chinese enumeration comma and replaces the
        // cash-on-delivery entry with its amount in red HTML. For example, entries X and
        // cash-on-delivery with CollectionOnDelivery 200 give "X、代收货款<font
        // color='#EE0022'>200</font>元". ValueAdd must not be null, because size() is called before
        // any empty check.
        StringBuffer sb_HuoKuan = new StringBuffer();
        int len = valueAdd.size();
        for (int i = 0; i < len; i++) {
            String s = valueAdd.get(i);
            if (TextUtils.equals("代收货款", s)) {
                sb_HuoKuan.append(String.format("代收货款<font color='#EE0022'>%s</font>元", orderDetail.Invariant.CollectionOnDelivery));
            } else {
                sb_HuoKuan.append(s);
            }
            if (i != (len - 1)) {
                sb_HuoKuan.append("、");
            }
        }
        // The whole joined text goes through Html.fromHtml, so markup inside any entry is
        // interpreted too. When GenericUtil.isEmpty reports the list empty, the fallback text is
        // shown instead.
        tvOtherReqeust.setText(!GenericUtil.isEmpty(valueAdd) ? Html.fromHtml(String.format("额外要求：%s",sb_HuoKuan)) : "无");
        // TextUtils.isEmpty treats null and empty notes alike, and both show the fallback.
        tvRemark.setText(TextUtils.isEmpty(orderDetail.Invariant.Notes) ? "无" : orderDetail.Invariant.Notes);
    }
}
