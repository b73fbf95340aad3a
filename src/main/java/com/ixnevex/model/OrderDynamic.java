/*
 * Holds one order as seen by the current user during server polling: the fixed order content in an
 * OrderInvariant, plus live fields that differ by role, such as countdown, selection flags and
 * prices. fromJson fills it from a server object, and the CREATOR rebuilds it from a Parcel.
 * makeSpeech and makeSpeechDetail turn the invariant content into Chinese announcement text. Both
 * speech methods read only invar, so it must be set before either is called, and makeSpeechDetail
 * also needs start and destination nodes in it.
 */
package com.ixnevex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.model.common.util.StringUtils;
import com.ixnevex.model.common.Define;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.order.OrderSchedule;
import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;
import com.ixnevex.shared.IMakeSpeech;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class OrderDynamic implements IJsonable, IMakeSpeech, Serializable {
    public String ID; // 服务器端流水号
    public OrderInvariant invar; //订单内容
    public OrderStatus status = OrderStatus.Empty; //订单状态

    //下面是轮询服务器得到的动态内容，动态内容是根据不同的角色看到的内容不一样
    public long countdown; //倒计时剩余，只有抢单有效
    public boolean chosen; //是否有胜出者。只有抢单才有效
    public boolean youAreChosen; //是否被选中（司机端）
    public boolean hasChosen; // 是否选择结果了（货主端用）

    public int yourPrice; //你给的价格,单位：元
    public int chosenPrice; //胜出者的价格,单位：元
    /**
     * Only the Parcel creator and the setter fill this; fromJson does not read it.
     */
    public int distanceToStart; //如果抢单中胜出者，指出到起点的距离,单位：米

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public OrderInvariant getInvar() {
        return invar;
    }

    public void setInvar(OrderInvariant invar) {
        this.invar = invar;
    }

    public OrderStatus getStatus() {
        return status;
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
        return distanceToStart;
    }

    public void setDistanceToStart(int distanceToStart) {
        this.distanceToStart = distanceToStart;
    }

    public static Parcelable.Creator<OrderDynamic> getCreator() {
        return CREATOR;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public boolean fromJson(JSONObject j) {
        // Returns true only when every key below is read without an exception. A null object, or
        // any missing or mistyped key, yields false, and fields assigned before the failure keep
        // their new values.
        boolean result = false;
        if (j != null) {
            try {
                ID = j.getString("ID");
                // The integer status code is mapped to an OrderStatus through
                // Define.Status.fromJson.
                status = Define.Status.fromJson(j.getInt("Status"));
                // A fresh OrderInvariant replaces any earlier one; the boolean its fromJson
                // returns does not affect this method's result.
                invar = new OrderInvariant();
                invar.fromJson(j.getJSONObject("Invariant"));
                countdown = j.getLong("Countdown");
                chosen = j.getBoolean("Chosen");
                youAreChosen = j.getBoolean("YouAreChosen");
                hasChosen = j.getBoolean("HasChosen");
                yourPrice = j.getInt("YourPrice");
                chosenPrice = j.getInt("ChosenPrice");
                result = true;
            } catch (Exception e) {
                Diagnostic.onException(e, "OrderDynamic.fromJson()");
            }
        }
        return result;
    }

    // Copy from Parcel
    public static final Parcelable.Creator<OrderDynamic> CREATOR = new Parcelable.Creator<OrderDynamic>() {

        @Override
        public OrderDynamic createFromParcel(Parcel source) {
            // Fields are read in a fixed order: ID, status name, countdown, the three flags,
            // distance, both prices, then the invariant. A Parcel holding them in any other order
            // misreads every later field.
            OrderDynamic o = new OrderDynamic();
            o.ID = source.readString();
            // Status travels as its enum constant name, so valueOf throws if the name is unknown
            // or null.
            o.status = OrderStatus.valueOf(source.readString());
            o.countdown = source.readLong();
            // Booleans travel as ints, and only 1 means true.
            o.chosen = (source.readInt() == 1);
            o.youAreChosen = source.readInt() == 1;
            o.hasChosen = source.readInt() == 1;
            o.distanceToStart = source.readInt();
            o.yourPrice = source.readInt();
            o.chosenPrice = source.readInt();
            // The invariant is read as a nested Parcelable, using OrderInvariant's class loader.
            o.invar = source.readParcelable(OrderInvariant.class.getClassLoader());
            return o;
        }

        @Override
        public OrderDynamic[] newArray(int size) {
            return new OrderDynamic[size];
        }
    };

    @Override
    public String makeSpeech() {
        // Builds the short announcement in a fixed sequence: audience prefix, schedule word, truck
        // type, services, pricing label and cost. For example, a FrequentlyUsed, immediate,
        // OwnerPricing order with no services and cost 300 gives 常客、实时。需, then the truck type,
        // then 、货主出价300元。
        StringBuilder sb = new StringBuilder();

        // AllTrucks and any other range add no prefix.
        switch (invar.orderRange) {
            case FrequentlyUsed:
                sb.append("常客、");
                break;
            case Specified:
                sb.append("常客指定您、");
                break;
            case AllTrucks:
            default:
                break;
        }

        if (invar.orderSchedule == OrderSchedule.Schedule) {
            sb.append("预约");
        } else {
            sb.append("实时");
        }
        sb.append("。需");
        sb.append(invar.truckType);
        sb.append("、");
        // 判空
        if (invar.valueAdd != null && !invar.valueAdd.isEmpty()) {
            // Services come in HashSet iteration order, which is unspecified, and each is followed
            // by 、.
            Object[] VA = invar.valueAdd.toArray();
            for (int i = 0; i < invar.valueAdd.size(); i++) {
                sb.append(VA[i]);
                sb.append("、");
            }
        }

        switch (invar.orderType) {
            case OwnerPricing:
                sb.append("货主出价");
                break;
            // Default appends its label and then falls into default, which only breaks. Any order
            // type other than these two adds no label before the cost.
            case Default:
                sb.append("预计运费");
            default:
                break;
        }
        sb.append(invar.cost);
        sb.append("元。");
        return sb.toString();
    }

    @Override
    public String makeSpeechDetail() {
        // Builds the long announcement: audience prefix, timing, route, count of intermediate
        // stops, truck type, services, pricing and notes.
        StringBuilder sb = new StringBuilder();
        String hour;
        String d;
        String minute;
        int day;
        String time;


        switch (invar.orderRange) {
            case FrequentlyUsed:
                sb.append("常客、");
                break;
            case Specified:
                sb.append("常客指定您、");
                break;
            case AllTrucks:
            default:
                break;
        }

        if (invar.orderSchedule == OrderSchedule.Schedule) {
            // Date.toString() 格式: "EEE MMM dd HH:mm:ss zzz yyyy"
            time = String.valueOf(invar.time);
            // Offsets 8, 11, 14 and 17 pick dd, HH, mm and ss out of that format. For a time whose
            // text reads 14:05:00, h is 14 and m is 5.
            day = Integer.parseInt(time.substring(8, 10));
            hour = time.substring(11, 13);
            int h = Integer.parseInt(hour);
            minute = time.substring(14, 16);
            int m = Integer.parseInt(minute);
            int s = Integer.parseInt(time.substring(17, 19));

            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String date_now = formatter.format(new Date(System
                    .currentTimeMillis()));
            // The current day of month sits at offset 8 of the yyyy-MM-dd HH:mm:ss text.
            int day_now = Integer.parseInt(date_now.substring(8, 10));
            // Only the day of month is compared; a negative difference counts on past this
            // month's end. Any difference other than 0, 1 or 2 leaves the day word empty.
            int day_ = day - day_now;
            if (day_ < 0) {
                // For example, the 1st set against today being the 31st of a 31-day month gives
                // -30 + 31 = 1, which reads as 明天.
                day_ += Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            // Hours 13 to 19 become 下午 with h - 12, hours 20 to 23 become 晚上 with h - 12, and 0 to
            // 12 keep h under 上午. So 15 gives 下午3点 and 21 gives 晚上9点.
            if ((h - 12) > 0 && (h - 12) < 8) {
                hour = "下午" + (h - 12) + "点";
            } else if ((h - 12) > 0 && (h - 12) >= 8) {
                hour = "晚上" + (h - 12) + "点";
            } else {
                hour = "上午" + h + "点";
            }
            if (day_ == 0) {
                d = "今天";
            } else if (day_ == 1) {
                d = "明天";
            } else if (day_ == 2) {
                d = "后天";
            } else {
                d = "";
            }
            sb.append("预约:");
            // Minutes are appended as a plain int, so 9:05 today gives 今天上午9点5分, with no leading
            // zero.
            sb.append(d + hour + m + "分");
        } else {
            sb.append("实时");
        }
        sb.append(",从");
        String destination;
        // 起点
        destination = ((LocationInfo) invar.getStart()).address;
        // The address and the addressName are appended back to back, each only when it is
        // non-empty and not the literal text null.
        if (StringUtils.isNotEmpty(destination)
                && !"null".equals(destination)) {
            sb.append(destination);
        }
        destination = invar.getStart().addressName;
        if (StringUtils.isNotEmpty(destination)
                && !"null".equals(destination)) {
            sb.append(destination);
        }

        sb.append(" 到 ");

        // 终点
        destination = ((LocationInfo) invar.getDestination()).address;
        if (StringUtils.isNotEmpty(destination)
                && !"null".equals(destination)) {
            sb.append(destination);
        }
        destination = invar.getDestination().addressName;
        if (StringUtils.isNotEmpty(destination)
                && !"null".equals(destination)) {
            sb.append(destination);
        }
        // The first and last nodes are the start and the destination, so only the rest are
        // counted. Four nodes give 中途经过2个装卸货地点.
        if (invar.mPathNodes.size() > 2) {
            sb.append("。中途经过");
            sb.append(invar.mPathNodes.size() - 2);
            sb.append("个装卸货地点");
        }

        sb.append("。需 ");
        sb.append(invar.truckType);
        sb.append("、");
        // 判空
        if (invar.valueAdd != null && !invar.valueAdd.isEmpty()) {
            Object[] VA = invar.valueAdd.toArray();
            for (int i = 0; i < invar.valueAdd.size(); i++) {
                sb.append(VA[i]);
                sb.append("、");
            }
        }

        switch (invar.orderType) {
            case OwnerPricing:
                sb.append("货主出价");
                break;
            case Default:
                sb.append("预计运费");
            default:
                break;
        }
        sb.append(invar.cost);
        sb.append("元。");

        // 判空
        if (StringUtils.isNotEmpty(invar.notes) && !"null".equals(invar.notes)) {
            sb.append("其它说明：");
            if (invar.notes.length() < 50) {
                sb.append(invar.notes);
            } else {
                sb.append(invar.notes.substring(0, 40));
                sb.append("。省略");
                sb.append(invar.notes.length() - 40);
                sb.append("字，详情请看文字。");
            }
        }

        return sb.toString();
    }

}
