/*
 * Gathers the app's shared constants into nested classes: string keys grouped as IntentKey and
 * PrefKey, two image request codes, three input patterns, and truck and order keys.
 */
package com.ixnevex.ping.common;

public class Globals {
    /**
     * The string value, not the constant name, is the actual key, so KEY_nodeId stands for
     * "noteId" and reader and writer must use the same constant.
     */
    public class IntentKey{
        public static final String KEY_item_index = "item_index";
        public static final String KEY_showWord = "showWord";
        public static final String KEY_index = "index";
        public static final String KEY_CurLableTab = "CurLableTab";

        public static final String KEY_orderId = "orderId";
        public static final String KEY_billNo = "billNo";
        public static final String KEY_goodSite = "goodSite";
        public static final String KEY_nodeId="noteId";
        public static final String KEY_phone="phone";

        public static final String KEY_photoPath="photoPath";
        public static final String KEY_bigUrl="bigUrl";
        public static final String KEY_address="address";
        public static final String KEY_name="name";
        public static final String KEY_receiptType="receiptType";
        public static final String KEY_truckerId = "truckerId";
        public static final String KEY_loadNode = "loadNode";

    }

    /**
     * Two distinct request codes so a camera result and an album result can be told apart.
     */
    public class IntentCode{
        public static final int TAKE_IMAGE_FROM_CAMERA = 0x282;
        public static final int TAKE_IMAGE_FROM_ALBUM = 0x283;

    }
    /**
     * A stored value can be found again only through the same key string.
     */
    public class PrefKey {
        public static final String KEY_USERINFO = "userinfo";

        public static final String KEY_pushOrder="pushOrder";
        public static final String KEY_spellId="spellId";
        public static final String KEY_LOCATION="location";
        public static final String KEY_LoadNode="LoadNode";

        public static final String KEY_cargoInfo="cargoInfo";
        public static final String KEY_goodsVesion="goodsVesion";

    }
    /**
     * Each pattern is anchored at both ends, so the whole input must match: 6 to 15 ASCII letters
     * or digits, 4 to 8 digits, or 11 digits starting with 1 and then 3 through 8.
     */
    public class Regex{
        /**6位至15位密码*/
        public static final String RegxPasswordInput = "^[0-9a-zA-Z]{6,15}$";
        /**验证码4位至8位*/
        public static final String RegxValidationInput = "^[0-9]{4,8}$";
        /**手机号*/
        public static final String RegxPhoneNumberInput = "^1[3-8][0-9]{9}$";
    }
    public class Truck{
        public static final String TRUCKINFORMATION = "TRUCKINFORMATION";
    }
    public class OrderKey{

        public static final String Cargo_Order_Dispatch = "Cargo_Order_Dispatch";

        /** 纬度 */
        public static final String ORDER_LATITUDE = "Latitude";
        /** 经度 */
        public static final String ORDER_LONGITUDE = "Longitude";
    }
}
