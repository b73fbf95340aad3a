/*
 * Holds the changing part of an order (status, countdown, choice flags, prices, distance) together
 * with its OrderInvariant, and turns them into spoken Chinese text. Data arrives through CREATOR,
 * which reads a Parcel field by field, or through fromJson, which also builds the OrderInvariant
 * from the nested "Invariant" object. Both speech methods read only invar, so invar must be set by
 * one of these paths or by setInvar before either is called. makeSpeechDetail also needs a
 * non-null time for scheduled orders and at least two path nodes.
 */
package com.ixnevex.model.common.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.model.common.Define;
import com.ixnevex.model.common.Diagnostic;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.voice.IMakeSpeech;
import com.ixnevex.model.order.NewOrderResponse;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 订单的动态变化数据，与不变部分（OrderInvariant）分开存放
 * 
 */
public class OrderDynamic implements IJsonable, IMakeSpeech, Serializable {

	public String ID = null;
	public OrderStatus status = OrderStatus.Empty;
	public long countdown;

	public boolean chosen;
	public boolean youAreChosen;
	public boolean hasChosen;
	public int yourPrice;
	public int chosenPrice;
	public int distanceToStart; // 车主到[装货]地的距离

	public OrderInvariant invar;
	public NewOrderResponse.OrderInvariant invarnew;

	public OrderDynamic() {

	}

	public String getID() {
		return this.ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public OrderInvariant getInvar() {
		return this.invar;
	}

	public void setInvar(OrderInvariant invar) {
		this.invar = invar;
	}

	public OrderStatus getStatus() {
		return this.status;
	}

	public void setStatus(OrderStatus status) {
		this.status = status;
	}

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public boolean isChosen() {
		return chosen;
	}

	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}

	public boolean isYouAreChosen() {
		return youAreChosen;
	}

	public void setYouAreChosen(boolean youAreChosen) {
		this.youAreChosen = youAreChosen;
	}

	public boolean isHasChosen() {
		return hasChosen;
	}

	public void setHasChosen(boolean hasChosen) {
		this.hasChosen = hasChosen;
	}

	public int getYourPrice() {
		return yourPrice;
	}

	public void setYourPrice(int yourPrice) {
		this.yourPrice = yourPrice;
	}

	public int getChosenPrice() {
		return chosenPrice;
	}

	public void setChosenPrice(int chosenPrice) {
		this.chosenPrice = chosenPrice;
	}

	public int getDistanceToStart() {
		return this.distanceToStart;
	}

	public void setDistanceToStart(int distance) {
		this.distanceToStart = distance;
	}

	public static Parcelable.Creator<OrderDynamic> getCreator() {
		return CREATOR;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// / Parcelable.Creator
	// ////////////////////////////////////////////////////////////////////////////
	public static final Parcelable.Creator<OrderDynamic> CREATOR = new Parcelable.Creator<OrderDynamic>() {
		// Values are read in a fixed order: ID, status name, countdown, the three flags,
		// distanceToStart, yourPrice, chosenPrice, then invar. Whatever writes the Parcel must use
		// the same order, or later fields pick up the wrong values.
		public OrderDynamic createFromParcel(Parcel in) {
			OrderDynamic order = new OrderDynamic();

			order.ID = in.readString();
			// The status travels as its enum name, not its numeric code, and an unknown name makes
			// valueOf throw IllegalArgumentException.
			order.status = OrderStatus.valueOf(in.readString());
			order.countdown = in.readLong();

			// Flags are stored as ints, and only 1 gives true, so 0 or any other value gives
			// false.
			order.chosen = 1 == in.readInt();
			order.youAreChosen = 1 == in.readInt();
			order.hasChosen = 1 == in.readInt();
			order.distanceToStart = in.readInt();

			order.yourPrice = in.readInt();
			order.chosenPrice = in.readInt();

			order.invar = (OrderInvariant) in.readParcelable(OrderInvariant.class
					.getClassLoader());

			return order;
		}

		public OrderDynamic[] newArray(int size) {
			return new OrderDynamic[size];
		}
	};

	// ////////////////////////////////////////////////////////////////////////////
	// / IJsonable Implementation
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(final JSONObject json) {
		// A null json leaves every field untouched and returns false. A missing or mistyped key
		// throws a JSONException, which is logged, and the method then returns false, but fields
		// set before that key keep their new values.
		boolean ok = false;
		try {
			if (null != json) {
				ID = json.getString("ID");
				status = Define.Status.fromJson(json.getInt("Status"));
				// invar is replaced with a fresh object before parsing, and the boolean from its
				// fromJson is not checked, so a bad "Invariant" content still leaves a partly
				// filled invar while this method can return true.
				invar = new OrderInvariant();
				invar.fromJson(json.getJSONObject("Invariant"));

				// distanceToStart is not among the keys read, so it keeps whatever value it had.
				countdown = json.getLong("Countdown");
				chosen = json.getBoolean("Chosen");
				youAreChosen = json.getBoolean("YouAreChosen");
				hasChosen = json.getBoolean("HasChosen");
				yourPrice = json.getInt("YourPrice");
				chosenPrice = json.getInt("ChosenPrice");

				ok = true;
			}
		} catch (Exception ex) {
			Diagnostic.onException(ex, "OrderDynamic.fromJson()");
		}
		return ok;
	}
	
	// ////////////////////////////////////////////////////////////////////////////
	// / IMakeSpeech Implementation
	// ////////////////////////////////////////////////////////////////////////////
	public String makeSpeech() {
		// Builds the short broadcast: range prefix, 预约 or 实时, truck type, each value-added
		// service, price label and cost. A FrequentlyUsed, Immediate, Default order with truckType
		// "T", valueAdd {"A"} and cost 300 gives "常客、实时。需T、A、预计运费300元。".
		StringBuilder speech = new StringBuilder();
		switch(invar.orderRange) {
		case FrequentlyUsed: speech.append("常客、"); break;
		case Specified: speech.append("常客指定您、"); break;
		// AllTrucks and vSignDriver add no prefix.
		default: break;
		}
		if (OrderSchedule.Schedule  == invar.orderSchedule) {
			speech.append("预约");
		}
		else {
			speech.append("实时");
		}
		speech.append("。需");
		speech.append(invar.truckType);
		speech.append("、");
		
		if (null != invar.valueAdd && !invar.valueAdd.isEmpty()) {
			// Items come out in HashSet iteration order, not the order they were added, and each
			// is followed by 、.
			Object[] adds = invar.valueAdd.toArray();
			for(int i = 0; i < invar.valueAdd.size(); ++i) {
				speech.append(adds[i]);
				speech.append("、");
			}
		}
		
		// Biding and Composite orders get no price label, so only the number and 元 are spoken.
		switch(invar.orderType) {
		case Default: speech.append("预计运费"); break;
		case OwnerPricing: speech.append("货主出价"); break;
		}
		speech.append(invar.cost);
		speech.append("元。");
		return speech.toString();
	}

	/* 详单语音播报接口 */
	public String makeSpeechDetail() {
		StringBuilder speech = new StringBuilder();
		switch(invar.orderRange) {
		case FrequentlyUsed: speech.append("常客、"); break;
		case Specified: speech.append("常客指定您、"); break;
		default: break;
		}
		if (OrderSchedule.Schedule  == invar.orderSchedule) {
			// 从Date.toString()的固定格式中取出日、时、分、秒
			String time = String.valueOf(invar.time);
			// String.valueOf(Date) gives the "EEE MMM dd HH:mm:ss zzz yyyy" layout, which fixes
			// these character positions. A null time gives the text "null", and the substring
			// throws.
			int orderDay = Integer.parseInt(time.substring(8, 10));
			int orderHour = Integer.parseInt(time.substring(11, 13));
			int orderMinute = Integer.parseInt(time.substring(14, 16));
			Integer.parseInt(time.substring(17, 19));
			// Today is formatted so that characters 0-4 hold the year, 5-7 the month and 8-10 the
			// day.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date(System.currentTimeMillis()));
			int nowDay = Integer.parseInt(date.substring(8, 10));
			// The whole calendar date (year, month, day) is compared, so month and year ends are
			// counted correctly.
			int orderMonth = "JanFebMarAprMayJunJulAugSepOctNovDec".indexOf(time.substring(4, 7)) / 3;
			// The month index comes from the abbreviation's position in the twelve-name string
			// divided by 3, so "Mar" at 6 gives 2, matching Calendar's zero-based months. The year
			// is the last four characters.
			int orderYear = Integer.parseInt(time.substring(time.length() - 4));
			Calendar orderCal = Calendar.getInstance();
			// clear() zeroes the time fields, so both calendars sit at midnight and only the dates
			// differ.
			orderCal.clear();
			orderCal.set(orderYear, orderMonth, orderDay);
			Calendar nowCal = Calendar.getInstance();
			nowCal.clear();
			// The month is reduced by 1 because Calendar months start at 0.
			nowCal.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1, nowDay);
			// Dividing by a day in milliseconds and rounding absorbs a 23- or 25-hour day at a
			// daylight saving change, so an order dated tomorrow gives 1.
			int logicalDay = Math.round((orderCal.getTimeInMillis() - nowCal.getTimeInMillis()) / 86400000f); //天数间的差异
			String hourIndicator;
			String dayIndicator;
			// Hours 13-19 become 下午 with 12 subtracted (14 gives "下午2:"), and 20-23 become 晚上 (21
			// gives "晚上9:"). Hours 0-12 stay 上午 with the hour as is.
			if ((orderHour - 12 > 0) && ((orderHour-12) < 8)) {
				hourIndicator = "下午" + (orderHour - 12) + ":";
			}
			else if ((orderHour-12 > 0) && (8 <= (orderHour-12))) {
				hourIndicator = "晚上" + (orderHour - 12)+ ":";
			}
			else {
				hourIndicator = "上午" + orderHour + ":";
			}
			if (0 == logicalDay) {
				dayIndicator = "今天";
			}
			else if (1 == logicalDay) {
				dayIndicator = "明天";
			}
			else if (2 == logicalDay) {
				dayIndicator = "后天";
			}
			else {
				// Past dates and dates three or more days ahead get no day word.
				dayIndicator = "";
			}
			speech.append("预约:").append(dayIndicator + hourIndicator + orderMinute + " ");
		}
		else {		
			speech.append("实时");
		}
		speech.append(",从");
		// Start and destination are each spoken as address followed by addressName. Either part is
		// skipped when it is empty or the literal text "null".
		String position = ((LocationInfo)invar.getStart()).address;
		if(StringUtils.isNotEmpty(position)&&!"null".equals(position)){
			speech.append(position);
		}
		
		position = (invar.getStart()).addressName;
		if(StringUtils.isNotEmpty(position)&&!"null".equals(position)){
			speech.append(position);
		}  
		speech.append(" 到 ");
		position = ((LocationInfo)invar.getDestination()).address;
		if(StringUtils.isNotEmpty(position)&&!"null".equals(position)){
			speech.append(position);
		}
		position = (invar.getDestination()).addressName;
		if(StringUtils.isNotEmpty(position)&&!"null".equals(position)){
			speech.append(position);
		}  
		// Only the nodes between the first and last count as stops, so four nodes give
		// "中途经过2个装卸货地点".
		if (invar.mPathNodes.size() > 2) {
			speech.append("。中途经过");
			speech.append(invar.mPathNodes.size() - 2);
			speech.append("个装卸货地点");
		}
	
		speech.append("。需 ");
		speech.append(invar.truckType);
		speech.append("、");
		
		if (null != invar.valueAdd && !invar.valueAdd.isEmpty()) {
			Object[] adds = invar.valueAdd.toArray();
			for(int i = 0; i < invar.valueAdd.size(); ++i) {
				speech.append(adds[i]);
				speech.append("、");
			}
		}
	
		switch(invar.orderType) {
		case Default: speech.append("预计运费"); break;
		case OwnerPricing: speech.append("货主出价"); break;
		}
		speech.append(invar.cost);
		speech.append("元。");
		
		// Notes under 50 characters are read in full. Longer ones are cut to 40 and the rest is
		// counted, so 65 characters give the first 40 plus "省略25字".
		if (StringUtils.isNotEmpty(invar.notes) && !"null".equals(invar.notes)) {
			speech.append("其它说明：");
			if (invar.notes.length() < 50) {
				speech.append(invar.notes);
			}
			else {
				speech.append(invar.notes.substring(0, 40));
				speech.append("。省略");
				speech.append(invar.notes.length()-40);
				speech.append("字，详情请看文字。");
			}
		}
	
		return speech.toString();
	}
}
