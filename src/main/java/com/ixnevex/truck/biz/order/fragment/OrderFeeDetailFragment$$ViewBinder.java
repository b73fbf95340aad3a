/*
 * Connects the sixteen view fields of OrderFeeDetailFragment to the views in its layout, and later
 * clears them. bind looks up each id in source through the Finder, casts the view to the field's
 * type and stores it on the target; unbind sets every field back to null. Each field has one
 * lookup-and-cast pair in bind and one reset in unbind, so adding, renaming or removing a bound
 * field means changing both methods together. The quoted field text only names the field in error
 * messages.
 */
package com.ixnevex.truck.biz.order.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

@SuppressWarnings({"unchecked","ConstantConditions"})
public class OrderFeeDetailFragment$$ViewBinder<T extends OrderFeeDetailFragment> implements  ButterKnife.ViewBinder<T>
{
    // findRequiredView fails with an error naming the field when source has no view with that id.
    // castView fails when the view is not of the field's type. A layout change that drops or
    // retypes one of these ids therefore breaks binding at runtime instead of leaving a field
    // null.
    @Override
    public void bind(final ButterKnife.Finder _finder,final T _target,Object source)
    {
        // Reused for every lookup; it only carries the found view to the cast that follows.
        View view;
        view = (View)_finder.findRequiredView(source,R.id.tvTotalCost,"field \'tvTotalCost\'");
        // Fields are assigned directly, so they must stay non-private and in this package.
        _target.tvTotalCost = (TextView) _finder.castView(view,R.id.tvTotalCost,"field \'tvTotalCost\'");
        view = (View)_finder.findRequiredView(source,R.id.tvDistanceLabel,"field \'tvDistanceLabel\'");
        _target.tvDistanceLabel = (TextView) _finder.castView(view,R.id.tvDistanceLabel,"field \'tvDistanceLabel\'");
        view = (View)_finder.findRequiredView(source,R.id.tvDistance,"field \'tvDistance\'");
        _target.tvDistance = (TextView) _finder.castView(view,R.id.tvDistance,"field \'tvDistance\'");
        view = (View)_finder.findRequiredView(source,R.id.tvStartPriceLabel,"field \'tvStartPriceLabel\'");
        _target.tvStartPriceLabel = (TextView) _finder.castView(view,R.id.tvStartPriceLabel,"field \'tvStartPriceLabel\'");
        view = (View)_finder.findRequiredView(source,R.id.tvStartPrice,"field \'tvStartPrice\'");
        _target.tvStartPrice = (TextView) _finder.castView(view,R.id.tvStartPrice,"field \'tvStartPrice\'");
        view = (View)_finder.findRequiredView(source,R.id.tvOverPriceLabel,"field \'tvOverPriceLabel\'");
        _target.tvOverPriceLabel = (TextView) _finder.castView(view,R.id.tvOverPriceLabel,"field \'tvOverPriceLabel\'");
        view = (View)_finder.findRequiredView(source,R.id.tvOverPrice,"field \'tvOverPrice\'");
        _target.tvOverPrice = (TextView) _finder.castView(view,R.id.tvOverPrice,"field \'tvOverPrice\'");
        view = (View)_finder.findRequiredView(source,R.id.tvMultiPointPriceLabel,"field \'tvMultiPointPriceLabel\'");
        _target.tvMultiPointPriceLabel = (TextView) _finder.castView(view,R.id.tvMultiPointPriceLabel,"field \'tvMultiPointPriceLabel\'");
        view = (View)_finder.findRequiredView(source,R.id.tvMultiPointPrice,"field \'tvMultiPointPrice\'");
        _target.tvMultiPointPrice = (TextView) _finder.castView(view,R.id.tvMultiPointPrice,"field \'tvMultiPointPrice\'");
        view = (View)_finder.findRequiredView(source,R.id.tvNightFee,"field \'tvNightFee\'");
        _target.tvNightFee = (TextView) _finder.castView(view,R.id.tvNightFee,"field \'tvNightFee\'");
        view = (View)_finder.findRequiredView(source,R.id.tvRemoteTakeLabel,"field \'tvRemoteTakeLabel\'");
        _target.tvRemoteTakeLabel = (TextView) _finder.castView(view,R.id.tvRemoteTakeLabel,"field \'tvRemoteTakeLabel\'");
        view = (View)_finder.findRequiredView(source,R.id.tvRemoteTakePrice,"field \'tvRemoteTakePrice\'");
        _target.tvRemoteTakePrice = (TextView) _finder.castView(view,R.id.tvRemoteTakePrice,"field \'tvRemoteTakePrice\'");
        view = (View)_finder.findRequiredView(source,R.id.tvTips,"field \'tvTips\'");
        _target.tvTips = (TextView) _finder.castView(view,R.id.tvTips,"field \'tvTips\'");
        view = (View)_finder.findRequiredView(source,R.id.layoutTips,"field \'layoutTips\'");
        // layoutTips and layoutModifyPrice are cast to LinearLayout and the other fourteen fields
        // to TextView, so the layout must use those view types for these ids.
        _target.layoutTips = (LinearLayout) _finder.castView(view,R.id.layoutTips,"field \'layoutTips\'");
        view = (View)_finder.findRequiredView(source,R.id.tvModifyPrice,"field \'tvModifyPrice\'");
        _target.tvModifyPrice = (TextView) _finder.castView(view,R.id.tvModifyPrice,"field \'tvModifyPrice\'");
        view = (View)_finder.findRequiredView(source,R.id.layoutModifyPrice,"field \'layoutModifyPrice\'");
        _target.layoutModifyPrice = (LinearLayout) _finder.castView(view,R.id.layoutModifyPrice,"field \'layoutModifyPrice\'");
    }

    // Reached through ButterKnife.unbind, which the fragment calls in onDestroyView. Dropping the
    // references here keeps the destroyed view hierarchy from being held by the fragment.
    @Override
    public void unbind(T _target)
    {
        _target.tvTotalCost = null;
        _target.tvDistanceLabel = null;
        _target.tvDistance = null;
        _target.tvStartPriceLabel = null;
        _target.tvStartPrice = null;
        _target.tvOverPriceLabel = null;
        _target.tvOverPrice = null;
        _target.tvMultiPointPriceLabel = null;
        _target.tvMultiPointPrice = null;
        _target.tvNightFee = null;
        _target.tvRemoteTakeLabel = null;
        _target.tvRemoteTakePrice = null;
        _target.tvTips = null;
        _target.layoutTips = null;
        _target.tvModifyPrice = null;
        _target.layoutModifyPrice = null;
    }
}
