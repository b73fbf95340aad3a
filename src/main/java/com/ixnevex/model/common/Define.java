/*
 * Builds static lookup tables that pair each truck type, add-on service, order range, order type,
 * schedule, order status, document photo and truck action with display text and two Android
 * resource ids. Some tables also convert their enum values to and from the integer or boolean
 * codes returned by their toJson methods. Each table is a Dict subclass, filled once in a static
 * field initializer by chained define calls. define returns the base Dict, so each chain is cast
 * back to its subclass, which holds because the chain starts from a subclass instance. Lookups go
 * through the inherited HashMap, so a key that was never defined yields null, and the fromJson
 * methods fall back to a default value for codes they do not list.
 */
package com.ixnevex.model.common;

import android.support.annotation.NonNull;

import com.ixnevex.model.common.order.OrderRanges;
import com.ixnevex.model.common.order.OrderSchedule;
import com.ixnevex.model.common.order.OrderStatus;
import com.ixnevex.model.common.order.OrderTypes;
import com.ixnevex.model.common.order.TruckOperationOnOrder;
import com.ixnevex.truck.R;

import java.util.HashMap;

public class Define {
    public static final int GetValidationTicks = 30;
    public static final String PhotoVerifyHead = "veri-";
    public static final String PhotoIdByPhone = "phone-";

    /**
     * One table entry. iconOn and iconOff hold resource ids; the status table stores a color id in
     * iconOn and leaves iconOff at 0.
     */
    public static class Item<T> {
        public T    key;
        public String name;
        public String descr;
        public int    iconOn;
        public int    iconOff;

    }


    public static class Dict<T> {
        /**
         * The map uses the raw Item type, so lookups return Item without its key type. A second
         * define with the same key replaces the earlier entry.
         */
        public HashMap<T, Item> map = new HashMap<>();

        /**
         * Stores a new Item under key and returns this, so calls can be chained in the static
         * initializers.
         */
        @NonNull
        public Dict<T> define(T key, String name, String describe, int iconOn, int iconOff) {

            Item<T> value = new Item<T>();
            value.key     = key;
            value.name    = name;
            value.descr   = describe;
            value.iconOn  = iconOn;
            value.iconOff = iconOff;

            this.map.put(key, value);
            return this;
        }

        public Item get(T key) {
            return this.map.get(key);
        }
    }

    public static class _TruckTypes extends Dict<String> {

        /**
         * The order of these names is the positional index used by getName, get(int) and
         * parseIndex, and it matches the define order in TruckType. A position outside 0..4 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final String[] mNames    = new String[]{"微面", "中面", "微货", "轻货", "中货"};
        public static       String   getName(int position) {
            return mNames[position];
        }

        /**
         * Translates a position to its name, then looks that name up, so position 1 returns the
         * entry defined second.
         */
        public Item get(int position) {
            return this.map.get(mNames[position]);
        }

        /**
         * Returns the same string as mNames[3], the fourth name in the list.
         */
        public String defaultName() {
            return "轻货";
        }

        /**
         * Linear search over mNames. A name not in the list, including null, gives -1, and passing
         * that -1 on to get(int) or getName would throw.
         */
        public int parseIndex(String name) {

            for (int i=0; i<mNames.length; i++) {
                if (mNames[i].equals(name))
                    return i;
            }

            return -1;
        }
    }


    //region 订单车辆加价服务项


    /**
     * 加价服务项
     */
    public static class _ValueAdds extends Dict<String> {
        /**
         * Counts the defined entries, three for ValueAdd, which equals the number of positions
         * that get(int) recognizes.
         */
        public int count() {
            return this.map.size();
        }

        /**
         * Maps positions 0, 1 and 2 to the three keys in define order; any other position returns
         * null.
         */
        public Item get(int position) {
            Item value = null;

            switch (position) {
                case 0:
                    value =  this.map.get("跟车");
                    break;

                case 1:
                    value =  this.map.get("搬运");
                    break;

                case 2:
                    value =  this.map.get("拆装");
                    break;
            }


            return value;
        }

    }

    /**
     * All three entries share one description text and differ only by key and icon pair.
     */
    public static final _ValueAdds ValueAdd = (_ValueAdds) new _ValueAdds()
            .define("跟车", "跟车", "（额外要求的费用需与司机另议）",R.drawable.ic_valueadd_2_yes, R.drawable.ic_valueadd_2_no)
            .define("搬运", "搬运", "（额外要求的费用需与司机另议）",R.drawable.ic_valueadd_3_yes, R.drawable.ic_valueadd_3_no)
            .define("拆装", "拆装", "（额外要求的费用需与司机另议）",R.drawable.ic_valueadd_4_yes, R.drawable.ic_valueadd_4_no);




    /**
     * The keys match mNames entry for entry, so every position 0..4 finds an entry through the
     * positional lookups in _TruckTypes.
     */
    public static final _TruckTypes TruckType = (_TruckTypes) new _TruckTypes()
            .define("微面", "微面", "微型面包车：车长<=3.5米", R.drawable.ic_truck_type_1_yes, R.drawable.ic_truck_type_1_no)
            .define("中面", "中面", "中型面包车：3.5米<车长<=6米", R.drawable.ic_truck_type_2_yes, R.drawable.ic_truck_type_2_no)
            .define("微货", "微货", "微型货车：车长<=3.5米", R.drawable.ic_truck_type_3_yes, R.drawable.ic_truck_type_3_no)
            .define("轻货", "轻货", "轻型货车：3.5米<车长<=6米", R.drawable.ic_truck_type_4_yes, R.drawable.ic_truck_type_4_no)
            .define("中货", "中货", "中型货车：车长>6米", R.drawable.ic_truck_type_5_yes, R.drawable.ic_truck_type_5_no);


    /**
     * Carries no icons; both ids are 0 for every entry.
     */
    public static final _OrderRanges OrderRange = (_OrderRanges) new _OrderRanges()
            .define(OrderRanges.AllTrucks, "所有司机", "所有司机：将您的叫车需求通知附近所有合适的司机", 0, 0)
            .define(OrderRanges.FrequentlyUsed, "常用司机", "常用司机：只将您的叫车需求通知给你你的常用司机", 0, 0)
            .define(OrderRanges.Specified, "指定司机", "指定司机", 0, 0);




    public static class _OrderRanges extends Dict<OrderRanges> {
        /**
         * Encodes FrequentlyUsed as 1 and Specified as 2. AllTrucks falls to the default branch
         * and becomes 0. A null argument throws NullPointerException from the enum switch.
         */
        public int toJson(OrderRanges range) {
            int type;
            switch (range) {
                case FrequentlyUsed:
                    type = 1;
                    break;

                case Specified:
                    type = 2;
                    break;

                default:
                    type = 0;
            }

            return type;
        }

        /**
         * Inverse of toJson, but 0 and any unknown code decode to AllTrucks, so
         * toJson(fromJson(7)) gives 0, not 7.
         */
        public OrderRanges fromJson(int range) {
            OrderRanges type;
            switch(range) {
                case 1:
                    type = OrderRanges.FrequentlyUsed;
                    break;

                case 2:
                    type = OrderRanges.Specified;
                    break;

                default:
                    type = OrderRanges.AllTrucks;
                    break;


            }

            return type;
        }
    }



    /**
     * Default and OwnerPricing use flag_rushing as iconOn and flag_biding as iconOff, while Biding
     * and Composite swap the pair so that their iconOn is flag_biding.
     */
    public static final _OrderTypes OrderType = (_OrderTypes) new _OrderTypes()
            .define(OrderTypes.Default, "默认抢单：系统估价，货主不出价，司机不报价", "司机抢单：司机接到需求后根据预计运费直接抢单", R.drawable.flag_rushing,  R.drawable.flag_biding)
            .define(OrderTypes.OwnerPricing, "一口价：货主叫车方出价，司机不可报价", "", R.drawable.flag_rushing,R.drawable.flag_biding)
            .define(OrderTypes.Biding, "报价：货主不出价，司机报价", "司机报价：司机接到需求后向您报价，您可选择最合适的司机", R.drawable.flag_biding, R.drawable.flag_rushing)
            .define(OrderTypes.Composite, "议价：货主出价，司机报价", "双方议价：货主出价，司机报价", R.drawable.flag_biding, R.drawable.flag_rushing);


    public static class _OrderTypes extends Dict<OrderTypes> {
        /**
         * True exactly when bit 1 is set in the type's code, which means OwnerPricing and
         * Composite.
         */
        public boolean isOwnerPricing(OrderTypes type) {
            return type == OrderTypes.OwnerPricing || type == OrderTypes.Composite;
        }

        /**
         * Same test for bit 2: true for Biding and Composite.
         */
        public boolean isBiding(OrderTypes type) {
            return type == OrderTypes.Biding || type == OrderTypes.Composite;
        }

        /**
         * Bitwise test on the integer codes. Composite (3) with flag Biding (2) gives 3 & 2 = 2,
         * so it is true; OwnerPricing (1) with flag Biding gives 1 & 2 = 0, so it is false. Flag
         * Default (0) is true for every value, because x & 0 == 0.
         */
        public boolean hasFlag(OrderTypes value, OrderTypes flag) {
            return ( toJson(value) & toJson(flag) ) == toJson(flag);
        }

        /**
         * The codes form a two-bit set: 1 for OwnerPricing, 2 for Biding, and 3 for Composite with
         * both bits set. Default maps to 0.
         */
        public int toJson(OrderTypes type) {
            int value;
            switch (type) {

                case OwnerPricing:
                    value = 1;
                    break;

                case Biding:
                    value = 2;
                    break;

                case Composite:
                    value = 3;
                    break;

                case Default:
                default:
                    value = 0;

            }

            return value;
        }

        /**
         * Decodes 0 to 3 back to the same types; negative or larger codes also become Default.
         */
        public OrderTypes fromJson(int type) {
            OrderTypes value;

            switch (type) {
                case 1:
                    value = OrderTypes.OwnerPricing;
                    break;

                case 2:
                    value = OrderTypes.Biding;
                    break;

                case 3:
                    value = OrderTypes.Composite;
                    break;

                case 0:
                default:
                    value = OrderTypes.Default;
            }

            return value;

        }
    }



    /**
     * Only iconOn is set; iconOff is 0 for both entries.
     */
    public static final _OrderSchedule Schedule = (_OrderSchedule) new _OrderSchedule()
        .define(OrderSchedule.Immediate,"实时","现在用车",R.drawable.flag_immediate, 0)
        .define(OrderSchedule.Schedule, "预约", "预约用车", R.drawable.flag_schedule, 0);

    public static class _OrderSchedule extends Dict<OrderSchedule> {

        /**
         * Schedule encodes as false, and every other value, Immediate included, encodes as true.
         * fromJson reverses this mapping.
         */
        public boolean toJson(OrderSchedule type) {
            switch (type) {
                case Schedule:
                    return false;

                default:
                    return true;
            }
        }

        public OrderSchedule fromJson(boolean type) {
            return type ? OrderSchedule.Immediate : OrderSchedule.Schedule;
        }


        /**
         * Returns the iconOn stored for the type by reading the map directly, so an entry missing
         * from the map would throw NullPointerException here.
         */
        public int getFlag(OrderSchedule type) {
            switch (type) {
                case Immediate:
                    return this.map.get(OrderSchedule.Immediate).iconOn;

                case Schedule:
                    return this.map.get(OrderSchedule.Schedule).iconOn;

                default:
                    return 0;
            }
        }


    }


    //endregion


    //region 状态
    public static final _Status Status = (_Status) new _Status()
            .define(OrderStatus.Empty,        "", "",R.color.status_empty,      0)
            .define(OrderStatus.Created,      "待抢单", "",R.color.status_empty,      0)
            .define(OrderStatus.Choosing,     "待选定", "",R.color.status_choosing,   0)
            .define(OrderStatus.Biding,       "报价中", "",R.color.status_choosing,      0)
            .define(OrderStatus.Rushing,      "抢单中", "",R.color.status_choosing,      0)
            .define(OrderStatus.Chosen,       "待送达", "",R.color.status_chosen,     0)
            .define(OrderStatus.Payed,        "已支付", "",R.color.status_payed,      0)
            .define(OrderStatus.Deliveried,   "待评价", "",R.color.status_to_rate,    0)
            .define(OrderStatus.Rated,        "已完成", "",R.color.status_rated,      0)
            .define(OrderStatus.Completed,    "已完结", "",R.color.status_completed,  0)
            .define(OrderStatus.Cancelled,    "已取消", "",R.color.status_cancelled,  0)
            .define(OrderStatus.Mismatched,   "未成交", "",R.color.status_mismatch,   0)
            .define(OrderStatus.Expired,      "已过期", "",R.color.status_cancelled,   0)

            .define(OrderStatus.CargoRate,    "待送达", "",R.color.status_cancelled,   0)
            .define(OrderStatus.TruckRate,    "已完成", "",R.color.status_cancelled,   0)

            .define(OrderStatus.ManualToSchedule,    "待调度", "",R.color.status_cancelled,   0)
            .define(OrderStatus.ManualScheduling,    "已调度", "",R.color.status_cancelled,   0)
            .define(OrderStatus.ManualScheduled,    "调度完", "",R.color.status_cancelled,   0)

        ;


    /**
     * Codes 1 to 12 follow the order of the definitions above. CargoRate and TruckRate use 77 and
     * 88, and the three manual scheduling states use 100 to 102. Empty breaks out of the switch
     * and shares the final return 0 with any unlisted value.
     */
    public static class _Status extends Dict<OrderStatus> {
        public int toJson(OrderStatus status) {
            switch (status) {
                case Empty: break;
                case Created: return 1;
                case Choosing: return 2;
                case Biding: return 3;
                case Rushing: return 4;
                case Chosen: return 5;
                case Payed: return 6;
                case Deliveried: return 7;
                case Rated: return 8;
                case Completed: return 9;
                case Cancelled: return 10;
                case Mismatched: return 11;
                case Expired: return 12;

                case CargoRate: return 77;
                case TruckRate: return 88;

                case ManualToSchedule: return 100;
                case ManualScheduling: return 101;
                case ManualScheduled: return 102;
            }

            return 0;
        }

        /**
         * Inverse of toJson for every listed code. 0 and any unknown code become Empty, whose name
         * in Status is blank.
         */
        public OrderStatus fromJson(int status) {
            OrderStatus value;
            switch (status) {
                case 1:
                    value = OrderStatus.Created;
                    break;

                case 2:
                    value = OrderStatus.Choosing;
                    break;

                case 3:
                    value = OrderStatus.Biding;
                    break;

                case 4:
                    value = OrderStatus.Rushing;
                    break;

                case 5:
                    value = OrderStatus.Chosen;
                    break;

                case 6:
                    value = OrderStatus.Payed;
                    break;

                case 7:
                    value = OrderStatus.Deliveried;
                    break;

                case 8:
                    value = OrderStatus.Rated;
                    break;

                case 9:
                    value = OrderStatus.Completed;
                    break;

                case 10:
                    value = OrderStatus.Cancelled;
                    break;

                case 11:
                    value = OrderStatus.Mismatched;
                    break;

                case 12:
                    value = OrderStatus.Expired;
                    break;

                case 77:
                    value = OrderStatus.CargoRate;
                    break;

                case 88:
                    value = OrderStatus.TruckRate;
                    break;

                    case 100: value = OrderStatus.ManualToSchedule; break;
                    case 101: value = OrderStatus.ManualScheduling; break;
                    case 102: value = OrderStatus.ManualScheduled; break;

                case 0:
                default:
                    value = OrderStatus.Empty;
            }

            return value;
        }
    }



    //endregion



    //region 证件类型


    public static final _TruckPhotos TruckPhotos = (_TruckPhotos) new _TruckPhotos()
            .define(_TruckPhotos.ID_Card,   "身份证",   "",R.drawable.ic_authentic_idcard,    R.drawable.ic_authentic_idcard2)
            .define(_TruckPhotos.Driver,     "驾驶证",   "",R.drawable.ic_authentic_driver,     R.drawable.ic_authentic_driver2)
            .define(_TruckPhotos.Driving,    "行驶证",    "",R.drawable.ic_authentic_driving,    R.drawable.ic_authentic_driving2)
            .define(_TruckPhotos.Transport,  "营运证",  "",R.drawable.ic_authentic_transport,  R.drawable.ic_authentic_transport2)
            .define(_TruckPhotos.Portrait,  "司机照",  "",R.drawable.bg_null, R.drawable.bg_null)
            .define(_TruckPhotos.Truck,       "车身照",       "",R.drawable.bg_null,      R.drawable.bg_null)
    ;

    /**
     * The table's keys are these string constants, so a photos map keyed by the same strings can
     * be checked against the table.
     */
    public static class _TruckPhotos extends Dict<String> {
        public static final String ID_Card   = "IDCard";
        public static final String Driver    = "Driver";
        public static final String Driving   = "Driving";
        public static final String Transport = "Transport";

        public static final String Portrait  = "Portrait";
        public static final String Truck     = "Truck";


        /**
         * Returns iconOn when isVerify holds and iconOff otherwise. A type with no entry makes get
         * return null, which throws NullPointerException here.
         */
        public int getVerifyIcon(HashMap<String, String> photos, String type) {
            return isVerify(photos, type) ? (int) get(type).iconOn : (int) get(type).iconOff;
        }

        /**
         * A photo counts only when its key is present with a non-null value. A null photos map
         * throws NullPointerException.
         */
        public boolean isVerify(HashMap<String, String> photos, String type) {
            return photos.containsKey(type) && photos.get(type) != null;
        }
    }

    //endregion


    //region 操作列表
    public static final _TruckActions TruckActions = (_TruckActions) new _TruckActions()
            .define(TruckOperationOnOrder.Actions.Receive,    "接收",   "", 0, 0)
            .define(TruckOperationOnOrder.Actions.Read,       "阅读",      "", 0, 0)
            .define(TruckOperationOnOrder.Actions.JoinBiding,"提交报价",   "", 0, 0)
            .define(TruckOperationOnOrder.Actions.JoinRushing,"提交抢单",   "", 0, 0)
            .define(TruckOperationOnOrder.Actions.ConfirmDeal,"确认已知道交易成功", "", 0, 0)
            .define(TruckOperationOnOrder.Actions.Delete,      "删除动作",     "", 0, 0)
            .define(TruckOperationOnOrder.Actions.RequestLast,      "索取旧订单", "索取接活前发布的订单", 0, 0);

    public static class _TruckActions extends Dict<TruckOperationOnOrder.Actions> {
        /**
         * Receive has no case and takes the default 0, the same code that fromJson maps back to
         * Receive. Read through RequestLast get 1 to 6.
         */
        public int toJson(TruckOperationOnOrder.Actions action) {
            switch (action) {
                case Read:        return 1;
                case JoinBiding: return 2;
                case JoinRushing: return 3;
                case ConfirmDeal: return 4;
                case Delete: return 5;
                case RequestLast: return 6;


                default:
                    return 0;
            }

        }
        /**
         * Any code outside 1 to 6, including 0 and negative numbers, decodes to Receive.
         */
        public TruckOperationOnOrder.Actions fromJson(int record) {
            switch (record) {
                case 1: return TruckOperationOnOrder.Actions.Read;
                case 2: return TruckOperationOnOrder.Actions.JoinBiding;
                case 3: return TruckOperationOnOrder.Actions.JoinRushing;
                case 4: return TruckOperationOnOrder.Actions.ConfirmDeal;
                case 5: return TruckOperationOnOrder.Actions.Delete;
                case 6: return TruckOperationOnOrder.Actions.RequestLast;

                default:
                    return TruckOperationOnOrder.Actions.Receive;
            }

        }

    }

    //endregion

}
