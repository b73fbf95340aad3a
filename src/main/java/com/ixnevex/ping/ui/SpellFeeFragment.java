/*
 * Lists the cost entries of a spell detail held by the host SpellShowActivity. After the view is
 * inflated and bound in onViewCreated, each onResume calls updateData, which reads the activity's
 * mGetTruckerSpellDetailResponse and, when it and its cost list are present, builds a new
 * SpellFeeAdapter and sets it on listViewCost.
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
import com.ixnevex.ping.adapter.SpellFeeAdapter;
import com.ixnevex.ping.model.response.GetTruckerSpellDetailNew;
import com.ixnevex.truck.R;

public class SpellFeeFragment extends BaseFragment {

    MyLogger logger = MyLogger.getLogger("SpellFeeFragment");

    @Bind(R.id.listViewCost)
    ListView listViewCost;

    SpellFeeAdapter mSpellFeeAdapter;

    GetTruckerSpellDetailNew mGetTruckerSpellDetailNew;

    String mOrderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ping_fragment_spell_fee, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        logger.e("======== onViewCreated");

    }

    public void updateData() {
        // The cast requires the host activity to be a SpellShowActivity; any other host throws
        // ClassCastException.
        mGetTruckerSpellDetailNew = ((SpellShowActivity)getActivity()).mGetTruckerSpellDetailResponse;
        // When the response or its cost list is null, the list keeps whatever adapter it had
        // before.
        if(mGetTruckerSpellDetailNew!= null && mGetTruckerSpellDetailNew.data.cost != null) {
            mOrderId = mGetTruckerSpellDetailNew.data.spell.id;
            mSpellFeeAdapter = new SpellFeeAdapter(getActivity(), mGetTruckerSpellDetailNew.data.cost);
            listViewCost.setAdapter(mSpellFeeAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateData();
    }
}
