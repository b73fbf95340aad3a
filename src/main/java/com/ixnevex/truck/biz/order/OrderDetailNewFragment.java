/*
 * Shows an order passed under "extra_data" as a route list, truck type, order time and a remark
 * summary, and opens a separate remark screen when the summary is tapped. onViewCreated binds the
 * views, then reads the order and fills them, and onDestroyView unbinds, so the view fields are
 * only set while the view exists. showOrderDetailInfo and onClick build the remark text the same
 * way: extra requests joined by the Chinese comma, plus notes when the collection amount is above
 * zero.
 */
package com.ixnevex.truck.biz.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevex.base.baseadapterhelper.BaseAdapterHelper;
import com.ixnevex.base.baseadapterhelper.QuickAdapter;
import com.ixnevex.base.view.BaseFragment;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.TruckConstant;
import com.ixnevex.truck.R;
import com.ixnevex.util.AndroidUtil;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.DateUtilsMine;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class OrderDetailNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read again each time the view is created, and null when the argument is absent, which leaves
     * the views unfilled.
     */
    private NewOrderResponse.OrderInvariant Invariant;
    @Bind(R.id.ivTruckType) ImageView mIvTruckType;
    @Bind(R.id.tvTruckType) TextView mTvTruckType;
    @Bind(R.id.tvOrderTime) TextView mTvOrderTime;
    @Bind(R.id.tvRemark) TextView mTvRemark;
    @Bind(R.id.layoutRemark) LinearLayout mLayoutRemark;
    @Bind(R.id.pathlist)
    ListView pathList;

    public OrderDetailNewFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the fragment manager adds the view
        // itself.
        return inflater.inflate(R.layout.fragment_order_detail_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to come before showOrderDetailInfo, which writes to the bound fields.
        ButterKnife.bind(this,view);
        Invariant = (NewOrderResponse.OrderInvariant) getArguments().getSerializable("extra_data");
        showOrderDetailInfo();
    }

    @OnClick(R.id.layoutRemark)
    @Override
    public void onClick(View v) {
        // The text is rebuilt from the order rather than read from the view, so with a collection
        // amount of zero only the extra requests are passed on.
        String extraRemark = CommonUtil.listToString(Invariant.ValueAdd, "、");
        if(Invariant.CollectionOnDelivery > 0){
            // Joins with a space and then removes every literal "null", so a missing Notes value
            // leaves a trailing space: "A null" becomes "A ".
            extraRemark = String.format("%s %s", extraRemark,Invariant.Notes).replace("null", "");
        }
        startActivity(new Intent(getActivity(), OrderRemarkActivity.class).putExtra("extra_data", extraRemark));
    }

    private void showOrderDetailInfo(){
        if (Invariant != null) {
            ViewGroup.LayoutParams params = pathList.getLayoutParams();
            // Sized at 45dp per node, so 3 nodes give 135dp converted to pixels and the list shows
            // every row without scrolling. PathNodes must not be null here.
            params.height = Invariant.PathNodes.size() * AndroidUtil.dip2px(getActivity(),45);
            pathList.setLayoutParams(params);
            pathList.setAdapter(new QuickAdapter<NewOrderResponse.PathNodes>(getActivity(),R.layout.item_path_list,Invariant.PathNodes){
                @Override
                protected void convert(BaseAdapterHelper helper, NewOrderResponse.PathNodes item) {
                    // The marker depends on position: first is start, last is end, and any other
                    // is via. A single node counts as the start.
                    final int poi = helper.getPosition();
                    TextView textView = helper.getView(R.id.pathnode);

                    Drawable drawable;
                    if(poi == 0){//起点
                        drawable = getResources().getDrawable(R.drawable.ic_arrive_address_start);
                    }else if(poi == Invariant.PathNodes.size() - 1){//终点
                        drawable = getResources().getDrawable(R.drawable.ic_arrive_address_end);
                    }else{//途经点
                        drawable = getResources().getDrawable(R.drawable.order_path_via);
                    }
                    Drawable dStart = getResources().getDrawable(R.drawable.ic_arrive_address_start);
                    // Every marker gets the start icon's minimum size so rows line up, and
                    // setCompoundDrawables draws only with explicit bounds.
                    drawable.setBounds(0, 0, dStart.getMinimumWidth(),dStart.getMinimumHeight());
                    textView.setCompoundDrawables(drawable,null,null,null);
                    // Without a name the address is shown alone, otherwise as "name(address)", so
                    // "Depot" and "Road 1" give "Depot(Road 1)". Literal "null" text is removed
                    // either way.
                    textView.setText(TextUtils.isEmpty(item.AddressName)? String.format("%s", item.Address).replace("null",""):String.format("%s(%s)",item.AddressName,item.Address).replace("null",""));
                }
            });

            // An unknown truck type leaves the icon and text as laid out.
            TruckConstant.TruckType type = TruckConstant.getTruckType(Invariant.TruckType);
            if (type != null) {
                mIvTruckType.setImageResource(type.resId);
                mTvTruckType.setText(type.name);
            }

            // If parsing or formatting fails, the exception is logged and the time text stays as
            // laid out.
            try
            {
                mTvOrderTime.setText(DateUtilsMine.getSimpleDate(Long.parseLong(Invariant.TimeTick)));
            }
            catch (Exception e)
            {
                Log.w("OrderDetailNewFragment", "Invalid order time tick: " + Invariant.TimeTick, e);
            }

            String extraRemark = CommonUtil.listToString(Invariant.ValueAdd, "、");
            if(Invariant.CollectionOnDelivery > 0){
                extraRemark = String.format("%s %s",extraRemark,Invariant.Notes).replace("null","");
            }
            // The remark row hides whenever the built text is empty.
            if(TextUtils.isEmpty(extraRemark)){
                mLayoutRemark.setVisibility(View.GONE);
            }else {
                mLayoutRemark.setVisibility(View.VISIBLE);
            }
            // Removes any literal "null" that the joined extra-request list may contain. Text
            // already cleaned above is unchanged.
            mTvRemark.setText(extraRemark.replace("null",""));

        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment keeps no references to destroyed views.
        ButterKnife.unbind(this);
    }
}
