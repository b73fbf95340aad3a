/*
 * Shows the order's operator entries in a list through OrderOperatorAdapter. onViewCreated binds
 * the list, sets the adapter and, if the host SpellShowActivity already holds a detail response,
 * fills the list from its data.operators. updataData can also be called later and does nothing
 * until the adapter exists.
 */
package com.ixnevex.ping.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ixnevex.ping.utils.MyLogger;

import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.ping.adapter.OrderOperatorAdapter;
import com.ixnevex.ping.model.response.GetTruckerSpellDetailNew;
import com.ixnevex.truck.R;

public class SpellStatusFragment extends BaseFragment {
    MyLogger logger = MyLogger.getLogger("OrderStatusFragment");
    @Bind(R.id.listViewGoodsSiteStatu)
    ListView listViewGoodsSiteStatu;
    OrderOperatorAdapter mOrderOperatorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ping_fragment_spell_status, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        // The cast requires the host to be SpellShowActivity; a null response means the detail
        // reply has not arrived yet, and the list stays empty.
        GetTruckerSpellDetailNew  model= ((SpellShowActivity) getActivity()).mGetTruckerSpellDetailResponse;
        if(model != null){
            updataData(model);
        }
    }

    private void initView() {
        mOrderOperatorAdapter = new OrderOperatorAdapter(getActivity());
        listViewGoodsSiteStatu.setAdapter(mOrderOperatorAdapter);
    }

    public void updataData(GetTruckerSpellDetailNew model) {
        if (mOrderOperatorAdapter != null) {
            mOrderOperatorAdapter.setData(model.data.operators);
        }
    }
}
