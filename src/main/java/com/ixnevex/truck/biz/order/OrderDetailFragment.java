/*
 * Shows one order, passed as a serialized object under "extra_data", as a route list plus labels
 * for booking, truck type, date, distance and cost, notes, extra requests and collection amounts.
 * onCreate reads the order, and onViewCreated looks up every view before calling showOrderInfo,
 * which needs both. showOrderInfo adds route rows to a container in the host activity's layout,
 * not in this fragment's view, and then sets visibility and text on its own views. When the order
 * is null, every view keeps its layout state.
 */
package com.ixnevex.truck.biz.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnevex.common.tools.JsonUtil;
import cn.ixnevex.common.tools.LogsPrinter;

import com.baidu.mapapi.model.LatLng;
import com.ixnevex.base.view.NewTextView;
import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.model.order.TruckConstant;
import com.ixnevex.truck.R;
import com.ixnevex.util.CommonUtil;
import com.ixnevex.util.DataUtil;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.util.GenericUtil;

import java.util.List;

/**
 * 订单详情显示Fragment
 */
@Deprecated
public class OrderDetailFragment extends Fragment
{
	private NewTextView	                   tvBook;
	private NewTextView	                   tvTruckInfo;
	private NewTextView	                   tvOrderDate;
	private ImageView	ivTruckType;
	/**
	 * Set in onCreate and null when the argument is absent, in which case showOrderInfo changes
	 * nothing.
	 */
	private NewOrderResponse.OrderInvariant Invariant;

	private NewTextView	                   tvExtraRequest;

	private NewTextView	                   tvDaishouhk;

	private NewTextView	                   tv_daishouyunfei;

	/**
	 * Block holding the collection lines; any positive amount below makes it visible.
	 */
	private View	                                layoutFee;

	/** 指定提示 */
	private NewTextView	                             tvZhiding;
	/** 订单备注 */
	private NewTextView	                             tvMessage;
	/** 订单花费距离和价格 */
	private NewTextView	                             tvOrderCostDistance;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before any view exists, so showOrderInfo, called from onViewCreated, can rely on
		// it.
		Invariant = (NewOrderResponse.OrderInvariant) getArguments().getSerializable("extra_data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null root, so the layout_ attributes on the layout's root are not
		// resolved against the container.
		return inflater.inflate(R.layout.fragment_order_detail, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		tvBook = (NewTextView) view.findViewById(R.id.tv_book);
		tvTruckInfo = (NewTextView) view.findViewById(R.id.tv_truck_info);
		ivTruckType = (ImageView) view.findViewById(R.id.ivTruckType);
		tvOrderDate = (NewTextView) view.findViewById(R.id.tv_order_date);
		tvExtraRequest = (NewTextView) view.findViewById(R.id.tvExtraRequest);

		layoutFee = view.findViewById(R.id.layoutFee);
		tvDaishouhk = (NewTextView) view.findViewById(R.id.tv_daishouhk);
		tv_daishouyunfei = (NewTextView) view.findViewById(R.id.tv_daishouyunfei);

		tvZhiding = (NewTextView) view.findViewById(R.id.tv_zhiding);

		tvMessage = (NewTextView) view.findViewById(R.id.tv_message);

		tvOrderCostDistance = (NewTextView) view.findViewById(R.id.tv_order_cost_distance);

		// Runs last because it writes to every view field assigned above.
		showOrderInfo();
	}

	// 订单数据
	public void showOrderInfo()
	{
		// Only the first and last nodes set these points. The distance and cost line needs both,
		// so a route with one node, or with a null first or last node, gets no such line.
		LatLng pt_start = null;
		LatLng pt_end = null;
		// Found through the activity, so the activity's layout must contain llyt_path whenever the
		// order has nodes.
		LinearLayout llytPath = (LinearLayout) getActivity().findViewById(R.id.llyt_path);

		if (Invariant != null)
		{
			List<NewOrderResponse.PathNodes> pathNodes = Invariant.PathNodes;

			if (!GenericUtil.isEmpty(pathNodes))
			{
				// Clears earlier rows so that a repeated call does not duplicate the route.
				llytPath.removeAllViews();
				for (int i = 0; i < pathNodes.size(); i++)
				{
					NewOrderResponse.PathNodes node = pathNodes.get(i);
					if (node == null)
					{
						// A null node is skipped but keeps its index, so a null first or last node
						// leaves its marker and point unset.
						continue;
					}

					View view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_path_item, null);
					OrderInfoViewHolder holder = new OrderInfoViewHolder(view);

					// A missing part becomes empty and any literal "null" text is removed. The two
					// parts are joined with no separator, so "A" and "B" show as "AB".
					String address = TextUtils.isEmpty(node.Address) ? "" : node.Address.replace("null", "");
					String addressName = TextUtils.isEmpty(node.AddressName) ? "" : node.AddressName.replace("null", "");
					holder.tvPath.setText(address + addressName);
					// The connector is shown by default, and only the last row hides it.
					holder.vLine.setVisibility(View.VISIBLE);

					// A single-node route takes the start icon, because this branch is checked
					// before the last-node branch.
					if (i == 0)
					{
						pt_start = new LatLng(node.Latitude, node.Latitude);
						holder.ivPic.setBackgroundResource(R.drawable.order_ic_address_start);

					}
					else if (i == pathNodes.size() - 1)
					{
						pt_end = new LatLng(node.Latitude, node.Latitude);
						holder.ivPic.setBackgroundResource(R.drawable.order_ic_address_end);
						holder.vLine.setVisibility(View.GONE);
					}
					else
					{
						holder.ivPic.setBackgroundResource(R.drawable.order_ic_address_via);
					}

					llytPath.addView(view);
				}
			}

			// The booking label shows only for orders that are not immediate.
			if (!Invariant.Immediate)
			{
				tvBook.setVisibility(View.VISIBLE);
			}
			else
			{
				tvBook.setVisibility(View.GONE);
			}

			// OrderRange 2 shows tvZhiding and any other value hides it.
			if (Invariant.OrderRange == 2)
			{
				tvZhiding.setVisibility(View.VISIBLE);
			}
			else
			{
				tvZhiding.setVisibility(View.GONE);
			}

			/**
			 * 大客户订单（BUCodeParent为"2"）显示指定标签特殊处理。
			 */
			if (Invariant.BigCustomer != null && Invariant.BigCustomer.BUCodeParent.equals("2"))
			{
				// Overrides the OrderRange check above, so these orders show the label whatever
				// their OrderRange is. The left icon replaces any compound drawables set earlier.
				tvZhiding.setVisibility(View.VISIBLE);
				tvZhiding.setCompoundDrawablesWithIntrinsicBounds(R.drawable.flag_anneng, 0, 0, 0);
			}

			// An unknown truck type returns null and leaves the type text and icon as laid out.
			TruckConstant.TruckType type = TruckConstant.getTruckType(Invariant.TruckType);
			if (null != type)
			{
				tvTruckInfo.setText(type.name);
				ivTruckType.setImageResource(type.resId);
			}
			;

			try
			{
				// TimeTick is parsed as a long, and if parsing or formatting throws, the date text
				// stays as laid out.
				tvOrderDate.setText(DateUtilsMine.getShortStringDate(Long.parseLong(Invariant.TimeTick)));
			}
			catch (Exception e)
			{
			}
			;

			LogsPrinter.debugError("______data=1111=" + JsonUtil.toJson(Invariant));
			if (pt_start != null && pt_end != null)
			{
				/**
				 * <font color='#ff0000'>转义成HTML画面有色文字表示方法
				 */
				tvOrderCostDistance.setText(Html.fromHtml("运输里程：<font color='#ff0000'>" + Invariant.Distance + "</font>公里      预计运费：<font color='#ff0000'>" + DataUtil.format(Invariant.Cost) + "</font>元"));
			}

			// Empty notes hide the message. Otherwise the text is replaced, but visibility is left
			// as laid out.
			if (TextUtils.isEmpty(Invariant.Notes))
			{
				tvMessage.setVisibility(View.GONE);
			}
			else
			{
				tvMessage.setText(Invariant.Notes);
			}
			// ValueAdd entries are joined with the Chinese enumeration comma after a fixed prefix.
			tvExtraRequest.setText("额外要求：" + CommonUtil.listToString(Invariant.ValueAdd, "、"));

			// Amounts above zero reveal the fee block and the collection line, while zero or
			// negative amounts leave both untouched.
			if (Invariant.CollectionOnDelivery > 0)
			{
				layoutFee.setVisibility(View.VISIBLE);

				tvDaishouhk.setVisibility(View.VISIBLE);
				tvDaishouhk.setText(Html.fromHtml("代收货款<font color='#EE0022'>" + Invariant.CollectionOnDelivery + "</font>元"));
			}

			// These run after the order's own amount, so a positive GoodsPayment replaces the
			// collection text set above.
			if (null != Invariant.BigCustomer)
			{
				if (Invariant.BigCustomer.GoodsPayment > 0)
				{
					layoutFee.setVisibility(View.VISIBLE);

					tvDaishouhk.setVisibility(View.VISIBLE);
					tvDaishouhk.setText(Html.fromHtml("代收货款<font color='#EE0022'>" + Invariant.BigCustomer.GoodsPayment + "</font>元"));
				}
				if (Invariant.BigCustomer.ShippingCost > 0)
				{
					layoutFee.setVisibility(View.VISIBLE);

					tv_daishouyunfei.setVisibility(View.VISIBLE);
					tv_daishouyunfei.setText(Html.fromHtml("代收运费<font color='#EE0022'>" + Invariant.BigCustomer.ShippingCost + "</font>元"));
				}
			}
		}
	}

	/**
	 * Finds the marker icon, address text and connector of one path row once, when that row is
	 * inflated.
	 */
	class OrderInfoViewHolder
	{
		private ImageView	ivPic;
		private TextView	tvPath;
		private View	    vLine;

		OrderInfoViewHolder(View view)
		{
			ivPic = (ImageView) view.findViewById(R.id.iv_path_pic);
			tvPath = (TextView) view.findViewById(R.id.tv_path_name);
			vLine = view.findViewById(R.id.tv_line_bottom);
		}
	}

}
