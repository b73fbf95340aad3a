/*
 * Looks up a truck type name in a fixed list of names and pairs it with the icon at the same
 * index. Names not in the list get a custom-truck icon.
 */
package com.ixnevex.model.order;

import com.ixnevex.truck.R;

public class TruckConstant {
    /**
     * Index i here must line up with index i of typeDrawable; both arrays hold eleven entries.
     */
    private final static String[] truckTypes = {"面包车", "金杯车", "依维柯",
            "小型平板", "小型厢货", "中型平板", "中型厢货", "三轮车", "大型平板",
            "大型厢货", "冷藏车"};

    private final static int[] typeDrawable = {R.mipmap.truck_mianbao, R.mipmap.truck_jinbei, R.mipmap.truck_yiweike,
            R.mipmap.truck_small_pingban, R.mipmap.truck_small_xianghuo, R.mipmap.truck_middle_pingban,
            R.mipmap.truck_middle_xianghuo, R.mipmap.truck_sanlun, R.mipmap.truck_big_pingban,
            R.mipmap.truck_big_xianghuo, R.mipmap.truck_lengcang};
    
    /**
     * A null or unknown name keeps the custom icon and is still returned as name. Matching uses
     * equals, so case and spacing must be exact.
     */
    public static TruckType getTruckType(String truckType){
        TruckType type = new TruckType();
        type.name = truckType;
        type.resId = R.drawable.ic_truck_custom;
        for (int i = 0; i < truckTypes.length; i++) {
            if (truckTypes[i].equals(truckType)) {
                type.resId= typeDrawable[i];
                break;
            }
        }
        return type;
    }

    public static class TruckType{
        public String name;
        public int resId;
    }
}
