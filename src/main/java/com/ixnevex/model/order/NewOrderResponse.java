/*
 * Holds one order for the app: list-section labels, top-level state such as Status, prices and
 * countdown, fixed order data in the nested OrderInvariant, and payment, owner, rating and fee
 * parts. Integer codes in Status, OrderRange and OrderType are turned into enums by switch methods
 * that fall back to a default for codes they do not list. getDefaultOrderDynamic copies the
 * changing fields plus the mapped status into a new OrderDynamic. OrderInvariant.makeSpeechDetail
 * builds a spoken-style summary from the schedule, getTimeDetail, the first and last path nodes,
 * truck type, extras, pricing and notes. Pay derives totals and display text from its cost fields.
 */
package com.ixnevex.model.order;

import com.ixnevex.model.common.order.OrderDynamic;
import com.ixnevex.model.common.order.OrderRanges;
import com.ixnevex.model.common.order.OrderSchedule;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.order.OrderTypes;
import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.rate.StarRating;
import com.ixnevex.model.user.LoginResponse;
import com.ixnevex.util.DataUtil;
import com.ixnevex.util.DateUtilsMine;
import com.ixnevex.util.StringUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewOrderResponse implements Serializable {

	public int itemSection;
	public String sectionLabel;

	/**
	 * The only constructor takes just the section index and label; every order field keeps its
	 * Java default (null, 0, false) until assigned.
	 */
	public NewOrderResponse(int itemSection, String sectionLabel) {
		this.itemSection = itemSection;
		this.sectionLabel = sectionLabel;
	}

	/** 订单编号 */
	public String OrderNo;

	/** Invariant order data */
	public OrderInvariant Invariant;

	/** Get the invariant order data */
	public OrderInvariant getInvariant() {
		return Invariant;
	}

	public void setInvariant(OrderInvariant invarnew) {
		this.Invariant = invarnew;
	}

	/** Deal cost */
	public double DealCost;

	/** Delivered date */
	public String DeliveriedDate;

	/** Ship time */
	public String ShippedDate;

	/** Shipped user type */
	public int ShippedUserType;

	/** Cargo owner */
	public OwnerUser OwnerUser;

	public RateDetail RateDetailOther;

	/** Order ID */
	public String ID;

	/** Order status */
	public int Status;

	/** Whether a truck has been chosen */
	public boolean HasChosen;

	/** Whether you are chosen */
	public boolean YouAreChosen;

	/** Your price */
	public int YourPrice;

	/** Price of the chosen truck */
	public int ChosenPrice;

	/**
	 * Maps Status to OrderStatus
	 * 
	 * @return
	 */
	public OrderStatus getOrderStatus() {
		// Starting at Empty means Status 0 and any code not listed below, such as 13 or -1, both
		// yield Empty.
		OrderStatus orderStatus = OrderStatus.Empty;

		// Listed codes are 0 to 12 in sequence, then 77, 88 and 100 to 102.
		switch (Status) {
		case 0:
			orderStatus = OrderStatus.Empty;
			break;
		case 1:
			orderStatus = OrderStatus.Created;
			break;
		case 2:
			orderStatus = OrderStatus.Choosing;
			break;
		case 3:
			orderStatus = OrderStatus.Biding;
			break;
		case 4:
			orderStatus = OrderStatus.Rushing;
			break;
		case 5:
			orderStatus = OrderStatus.Chosen;
			break;
		case 6:
			orderStatus = OrderStatus.Payed;
			break;
		case 7:
			orderStatus = OrderStatus.Deliveried;
			break;
		case 8:
			orderStatus = OrderStatus.Rated;
			break;
		case 9:
			orderStatus = OrderStatus.Completed;
			break;
		case 10:
			orderStatus = OrderStatus.Cancelled;
			break;
		case 11:
			orderStatus = OrderStatus.Mismatched;
			break;
		case 12:
			orderStatus = OrderStatus.Expired;
			break;
		case 77:
			orderStatus = OrderStatus.CargoRate;
			break;
		case 88:
			orderStatus = OrderStatus.TruckRate;
			break;
		case 100:
			orderStatus = OrderStatus.ManualToSchedule;
			break;
		case 101:
			orderStatus = OrderStatus.ManualScheduling;
			break;
		case 102:
			orderStatus = OrderStatus.ManualScheduled;
			break;

		}
		return orderStatus;
	}

	/** Order has been completed */
	public boolean isOrderComplete() {
		// True only when Status equals the numeric status of TruckRate or Mismatched; any other
		// state, Completed included, gives false.
		return Status == OrderStatus.TruckRate.getStatus()
				|| Status == OrderStatus.Mismatched.getStatus() ? true : false;
	}

	/** Order dynamic fields */
	public OrderDynamic getDefaultOrderDynamic(OrderDynamic order) {
		// Returns a new OrderDynamic filled from this order's fields.
		OrderDynamic dynamic = new OrderDynamic();
		dynamic.chosen = this.Chosen;
		dynamic.countdown = this.Countdown;
		dynamic.ID = this.ID;
		// Status goes through getOrderStatus, so an unlisted code arrives in the dynamic as Empty.
		dynamic.status = this.getOrderStatus();
		// Assigns the same OrderInvariant reference, so the dynamic and this order share one
		// instance.
		dynamic.invarnew = this.getInvariant();
		dynamic.hasChosen = this.HasChosen;
		dynamic.yourPrice = this.YourPrice;
		dynamic.chosenPrice = this.ChosenPrice;
		dynamic.youAreChosen = this.YouAreChosen;
		return dynamic;
	}

	/** Countdown */
	public long Countdown;

	/** Selected */
	public boolean Chosen;

	/** Phone number */
	public String PhoneNumber;

	/** Whether complained */
	public boolean IsComplaint;

	/** Whether delivered */
	public boolean IsDeliveried;

	/** Mismatch reason */
	public String MismatchReason;

	public String MismatchAt;

	/** Invariant order data */
	public class OrderInvariant implements Serializable {
		public BigCustomer BigCustomer;

		public GPS GPS;

		public String CreateAt;

		public String TruckUserID;

		public String TruckType;

		public String Notes;

		public double Gratuity;

		public double CollectionOnDelivery;

		/**
		 * Route in order: index 0 is the start, the last element is the destination, and anything
		 * between counts as an intermediate stop in makeSpeechDetail.
		 */
		public List<PathNodes> PathNodes;

		public List<String> ValueAdd;

		/**
		 * Read by makeSpeechDetail for scheduled orders and handed to getTimeDetail, which accepts
		 * either an all-digit string or a formatted time string.
		 */
		public String TimeTick;

		public double Cost;

		public int OrderType;

		public int ClientType;// 用户类型

		public int OrderRange;//用车范围

		public double Distance;

		public boolean Immediate;

		public List<Contacts> Contacts;

		public List<Receivers> Receivers;

		// 获取用车范围
		public OrderRanges getOrderRange() {
			// AllTrucks is returned for 0 and for any code other than 1, 2 or 3.
			OrderRanges range = OrderRanges.AllTrucks;
			switch (OrderRange) {
			case 1:
				range = OrderRanges.FrequentlyUsed;
				break;
			case 2:
				range = OrderRanges.Specified;
				break;
				case 3:
					range = OrderRanges.vSignDriver;
					break;
			}
			return range;
		}

		// 获取订单类型
		public OrderTypes getOrderTypes() {
			// Default is returned for 0 and for any code other than 1, 2 or 3.
			OrderTypes types = OrderTypes.Default;
			switch (OrderType) {
			case 1:
				types = OrderTypes.OwnerPricing;
				break;
			case 2:
				types = OrderTypes.Biding;
				break;
			case 3:
				types = OrderTypes.Composite;
				break;
			}
			return types;
		}

		public OrderSchedule getOrderSchedule() {
			// Immediate false means a scheduled order, which makes makeSpeechDetail include the
			// time from TimeTick.
			return this.Immediate ? OrderSchedule.Immediate
					: OrderSchedule.Schedule;
		}

		public PathNodes getStart() {
			// Null for an empty list; with a single node this returns that node while
			// getDestination returns null.
			return PathNodes.size() > 0 ? PathNodes.get(0) : null;
		}

		public PathNodes getDestination() {
			// Needs at least two nodes, and returns the last one, not the second.
			return PathNodes.size() > 1 ? PathNodes.get(PathNodes.size() - 1)
					: null;
		}

		/**
		 * Turns a time into a short label of an optional day word, hour and minute followed by a
		 * space. Example: if characters 8–9 match tomorrow's day of month, hour text is "09" and
		 * minute text "05", the result is the tomorrow word plus "9:05 ".
		 */
		public String getTimeDetail(String time) {
			String timeStr = time;
			String timeFalgStr = "";

			// An all-digit input is first converted by DateUtilsMine.getSimpleDate(long) so the
			// fixed-position parsing below has a formatted string to work on.
			if (StringUtil.isNumber(timeStr)) {
				timeStr = DateUtilsMine.getSimpleDate(Long.parseLong(timeStr));
			}
			// Fixed positions: day at 8–9, hour at 11–12, minute at 14–15; input shorter than 16
			// characters throws StringIndexOutOfBoundsException, and non-digits there throw
			// NumberFormatException.
			int day = Integer.parseInt(timeStr.substring(8, 10));
			int hour = Integer.parseInt(timeStr.substring(11, 13));
			int min = 0;
			boolean isStartZero = false;
			String zeroStr = "";
			// A minute with a leading zero is kept as its two-character text ("05"), since parsing
			// it would print as "5"; other minutes are parsed, so "30" prints as 30.
			if (timeStr.substring(14, 16).startsWith("0")) {
				isStartZero = true;
				zeroStr = timeStr.substring(14, 16);
			} else {
				min = Integer.parseInt(timeStr.substring(14, 16));
			}
			Calendar cal = Calendar.getInstance();
			// 今天、明天或后天，其余日期不加前缀
			for (int i = 0; i < 3; i++) {
				cal.setTime(new Date(System.currentTimeMillis()));
				cal.add(Calendar.DATE, i);
				if (cal.get(Calendar.DAY_OF_MONTH) == day) {
					timeFalgStr = "";
					switch (i) {
					case 0:
						timeFalgStr = "今天";
						break;
					case 1:
						timeFalgStr = "明天";
						break;
					case 2:
						timeFalgStr = "后天";
						break;
					}
					break;
				}
			}
			// The hour is always the parsed int, so "09" shows as 9, while the minute uses zeroStr
			// or min as chosen above.
			timeFalgStr = isStartZero ? timeFalgStr + hour + ":" + zeroStr
					+ " " : timeFalgStr + hour + ":" + min + " ";

			return timeFalgStr;
		}

		public String makeSpeechDetail(String destance) {

			StringBuilder builder = new StringBuilder();
			// Scheduled orders get their prefix plus the getTimeDetail text; immediate ones get
			// only their own prefix.
			if (this.getOrderSchedule() == OrderSchedule.Schedule) {
				builder.append("预约:");
				builder.append(this.getTimeDetail(this.TimeTick));
			} else {
				builder.append("实时:");
			}
			builder.append(destance);
			builder.append(",");
			builder.append("从");
			// For both start and destination, Address and then AddressName are appended, each
			// skipped when empty or the literal text "null".
			PathNodes pathNode = this.getStart();
			String addres = pathNode.Address;
			if (StringUtils.isNotEmpty(addres) && !"null".equals(addres))
				builder.append(addres);
			addres = pathNode.AddressName;
			if (StringUtils.isNotEmpty(addres) && !"null".equals(addres))
				builder.append(addres);
			builder.append(" 到 ");
			pathNode = this.getDestination();
			addres = pathNode.Address;
			if (StringUtils.isNotEmpty(addres) && !"null".equals(addres))
				builder.append(addres);
			addres = pathNode.AddressName;
			if (StringUtils.isNotEmpty(addres) && !"null".equals(addres))
				builder.append(addres);

			// Only more than two nodes add the stop count; for example 4 nodes report 2
			// intermediate stops.
			int pathCount = this.PathNodes.size();
			if (pathCount > 2) {
				builder.append("。中途经过");
				builder.append(pathCount - 2);
				builder.append("个装卸货地点");
			}
			builder.append("。需 ");
			builder.append(this.TruckType);
			builder.append("、");
			// A gratuity is mentioned only when it is above zero.
			if (this.Gratuity > 0.0)
				builder.append(String.format("加%s元小费叫车", this.Gratuity));
			// Each value-add entry is followed by a separator; the entry equal to the
			// collection-on-delivery label also gets the CollectionOnDelivery amount and the yuan
			// unit right after it.
			if (this.ValueAdd != null && !this.ValueAdd.isEmpty()) {
				Object[] addValues = this.ValueAdd.toArray();
				for (int i = 0; i < this.ValueAdd.size(); i++) {
					builder.append(addValues[i]);
					if (addValues[i].equals("代收货款"))
						builder.append(this.CollectionOnDelivery).append("元");
					builder.append("、");
				}

			}
			// A price label is added only for Default and OwnerPricing; Biding and Composite
			// orders get Cost with no label in front.
			OrderTypes type = this.getOrderTypes();
			switch (type) {
			case Default:
				builder.append("预计运费");
				break;
			case OwnerPricing:
				builder.append("货主出价");
				break;

			}
			builder.append(this.Cost);
			builder.append("元。");

			// Notes under 50 characters are read whole; longer ones are cut to 40 plus a count of
			// what was left out, so 70 characters give the first 40 and a count of 30.
			if (StringUtils.isNotEmpty(this.Notes) && !"null".equals(Notes)) {
				builder.append("其它说明：");
				if (Notes.length() < 50)
					builder.append(this.Notes);
				else {
					builder.append(this.Notes.substring(0, 40));
					builder.append("。省略");
					builder.append(this.Notes.length() - 40);
					builder.append("字，详情请看文字。");
				}
			}
			// Every "null" substring is removed from the finished text, which also clears values
			// such as a null TruckType or Cost-free gaps that StringBuilder wrote as "null".
			return builder.toString().replace("null", "");

		}

		public class Receivers implements Serializable {
			private static final long serialVersionUID = 1L;

			// 姓名
			public String Name;
			// 手机号
			public String PhoneNumber;
			// 顺序
			public int Index;

		}

	}

	public class BigCustomer implements Serializable {
		private static final long serialVersionUID = 1L;

		public String BUParentName;
		public int TicketCount;
		public Integer TransportType;
		public long TimeTick;

		public double CargoCost;

		public String BUCodeParent;
		public String UseTruckNo;
		public String PriceVersion;
		/**
		 * 代收货款
		 */
		public double GoodsPayment;
		/**
		 * 运费
		 */
		public double ShippingCost;
		public String BUCodeChild;
		public List<String> illCodes;
		public String CutsomerName;

	}

	/** Payment info */
	public class Pay implements Serializable {
		private static final long serialVersionUID = 1L;

		public String CreateDate;
		public String LastUpdate;
		/** Coupon amount */
		public double CouponCost;
		public String CouponID;

		/** Paid from account balance */
		public double AccountCost;

		/** Online payments */
		public double OnlineCost;

		/** Truck award */
		public int TruckAward;
		/** Payment type */
		public int PayType;
		/** Order cost */
		public double OrderCost;
		/** Payment status */
		public int PayStatus;
		/** Payment gateway ID */
		public String GateWayID;
		/** Payment Verification string */
		public String PayVerify;
		/** Payment source **/
		public int PaySource;

		/** Cash paid */
		public double CashCost;

		/** Coupon, online and account payments */
		public double getOnlinePayToatal() {
			// Sum of coupon, online and account payments, leaving out CashCost.
			return CouponCost + OnlineCost + AccountCost;
		}

		/** Total order paid the money (online pay + real money) */
		public double getTotalPay() {
			// Same sum as getOnlinePayToatal plus CashCost; for example 5 + 20 + 0 + 10 gives 35.
			return CouponCost + OnlineCost + AccountCost + CashCost;
		}

		/**
		 * Describes the non-cash payments
		 * 
		 * @return
		 */
		public String getPayDetailInfo() {
			// Adds a segment, each ending in a comma, for every non-cash amount above zero, in the
			// order coupon, account, online.
			StringBuffer str = new StringBuffer();
			if (this.CouponCost > 0) {
				str.append("代金券" + DataUtil.format(this.CouponCost) + "元,");
			}
			if (this.AccountCost > 0) {
				str.append("余额支付" + DataUtil.format(this.AccountCost) + "元,");
			}
			if (this.OnlineCost > 0) {
				str.append("线上支付" + DataUtil.format(this.OnlineCost) + "元,");
			}
			// Drops the trailing comma of the last segment; with no positive amount the result is
			// an empty string.
			return str.length() > 0 ? str.substring(0, str.length() - 1)
					.toString() : "";
		}

		/** Whether nothing was paid online, from the account or by coupon */
		public boolean isCashPay() {
			// True when coupon, online and account amounts together are zero or less, so a single
			// positive part makes it false.
			return (this.OnlineCost + this.AccountCost + this.CouponCost) > 0 ? false
					: true;
		}

		public String getPayCostInfo() {
			// Returns an HTML fragment with a colored label: the cash-payment text when isCashPay
			// holds, otherwise the paid text showing OrderCost.
			String str = isCashPay() ? "<strong><font color='#e60032'>现金支付</font></strong>"
					: "<strong>货主已支付<font color='#e60032'>" + OrderCost
							+ "</font>元</strong>";
			return str;
		}

	}

	/** Cargo owner */
	public class OwnerUser implements Serializable {
		public String FakeID;
		public String Name;
		public String Enterprise;

		public String Rating;
		public StarRating StarRating;

		public String PhoneNumber;// 手机号
		public List<LoginResponse.Photos> Photos;
		/** Freqently shipped goods category */
		public String FreqCargoes;

		public String NewRateing;
	}

	/** Rating details */
	public class RateDetail implements Serializable {
		/** Rating type **/
		public int RateType;

		public String CreateDate;

		public String PhoneNumber;
		/** Evaluation contents **/
		public String RateContent;
		/** Evaluation star value **/
		public float RateStar;
	}

	public class GPS implements Serializable {
		public double Longitude;

		public double Latitude;
	}

	public class Photo implements Serializable {

		public String Key;
		public String Value;

	}

	/** Contact information **/
	public class Contacts implements Serializable {
	}

	public class PathNodes implements Serializable {

		public double Latitude;

		public String Area;

		public String Address;

		public String Country;

		public String AddressName;

		public double Longitude;

		/** Altitude **/
		public double Altitude;

		private String Province;

		public String City;

		public float zoom;

		/**
		 * Always returns 15; the zoom field is not read here.
		 */
		public float getZoom() {
			return 15f;
		}
	}

	public Pay Pay;
	/** Whether insured */
	public boolean HasInsurance;
	public String RewardString;
	public RateDetail RateDetail;

	public OrderFeeDetailData OrderFeeDetail;

	public class OrderFeeDetailData implements Serializable {
		public double BeginKilometre;
		public double BeginCost;
		public double OverKilometre;
		public double OverCost;

	}
}
