/*
 * Inflates the fragment_order_rate layout and returns it as the fragment's view with no further
 * setup.
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.truck.R;

public class OrderRateFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        View mView = inflater.inflate(R.layout.fragment_order_rate, null);

        return mView;
    }
}
