/*
 * Inflates the fee-detail layout and binds its sixteen views through ButterKnife when the view is
 * created, then releases them when the view is destroyed. Nothing in this class writes to those
 * views.
 */
package com.ixnevex.truck.biz.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.truck.R;

/**
 * 费用明细
 */
public class OrderFeeDetailFragment extends BaseFragment {
    /**
     * Fields are package-private so the matching ViewBinder in this package can assign them. Each
     * field is null outside the span between onViewCreated and onDestroyView.
     */
    @Bind(R.id.tvTotalCost)
    TextView tvTotalCost;
    @Bind(R.id.tvDistanceLabel)
    TextView tvDistanceLabel;
    @Bind(R.id.tvDistance)
    TextView tvDistance;
    @Bind(R.id.tvStartPriceLabel)
    TextView tvStartPriceLabel;
    @Bind(R.id.tvStartPrice)
    TextView tvStartPrice;
    @Bind(R.id.tvOverPriceLabel)
    TextView tvOverPriceLabel;
    @Bind(R.id.tvOverPrice)
    TextView tvOverPrice;
    @Bind(R.id.tvMultiPointPriceLabel)
    TextView tvMultiPointPriceLabel;
    @Bind(R.id.tvMultiPointPrice)
    TextView tvMultiPointPrice;
    @Bind(R.id.tvNightFee)
    TextView tvNightFee;
    @Bind(R.id.tvRemoteTakeLabel)
    TextView tvRemoteTakeLabel;
    @Bind(R.id.tvRemoteTakePrice)
    TextView tvRemoteTakePrice;
    @Bind(R.id.tvTips)
    TextView tvTips;
    @Bind(R.id.layoutTips)
    LinearLayout layoutTips;
    @Bind(R.id.tvModifyPrice)
    TextView tvModifyPrice;
    @Bind(R.id.layoutModifyPrice)
    LinearLayout layoutModifyPrice;


    /**
     * Passes an empty Bundle, and the fragment reads no arguments.
     */
    public static OrderFeeDetailFragment newInstance() {
        Bundle args = new Bundle();
        OrderFeeDetailFragment fragment = new OrderFeeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_oder_fee_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after the view exists, because binding looks up every required id in it and
        // fails if any id is missing.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the fields so they do not keep the destroyed view alive; any access
        // after this point sees null.
        ButterKnife.unbind(this);
    }
}
