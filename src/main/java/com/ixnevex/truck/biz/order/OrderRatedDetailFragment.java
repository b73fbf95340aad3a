/*
 * Shows the rating left on an order that is passed in the fragment arguments under "extra_data".
 * onCreate reads the order, and onViewCreated finds the rating views and calls initData to fill
 * them. If a RateDetail exists, its stars and text are shown; otherwise the text reads "暂未评价". On
 * detach, the support Fragment's private child fragment manager field is cleared through
 * reflection.
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.truck.R;

import java.lang.reflect.Field;

public class OrderRatedDetailFragment extends BaseFragment {

    private NewOrderResponse orderDetail;

    private RatingBar rbMyRate;
    private NewTextView tvMyRateContent;

    private RatingBar rbCargoRate;
    private NewTextView tvCargoRateContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must hold the order under "extra_data" before the fragment is created,
        // because initData dereferences it later in onViewCreated.
        orderDetail = (NewOrderResponse) getArguments().getSerializable("extra_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_order_rated_detail, null);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rbMyRate = (RatingBar) view.findViewById(R.id.rbMyRate);
        tvMyRateContent = (NewTextView) view.findViewById(R.id.tvMyRateContent);
        rbCargoRate = (RatingBar) view.findViewById(R.id.rbCargoRate);
        tvCargoRateContent = (NewTextView) view.findViewById(R.id.tvCargoRateContent);

        initData();
    }

    private void initData() {
        // The star bar is made visible only when a rating exists; otherwise it keeps the
        // visibility set in the layout.
        if (orderDetail.RateDetail != null) {
            rbMyRate.setVisibility(View.VISIBLE);
            rbMyRate.setRating(orderDetail.RateDetail.RateStar);
            tvMyRateContent.setText(orderDetail.RateDetail.RateContent);
        } else {
            tvMyRateContent.setText("暂未评价");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // reset the support library's child fragment manager so it is recreated on the next attach
        try {
            // The field is looked up by name on the support Fragment class. If that field is
            // absent or inaccessible, the exception is swallowed and detach finishes normally.
            Field childFragmentManager =
                    Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }
}
