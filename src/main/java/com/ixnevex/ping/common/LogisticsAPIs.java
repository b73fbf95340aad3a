/*
 * Holds the client's build-wide settings and the server endpoints it calls. RELEASE_VERSION, read
 * from Environment.Config, decides in Base which host, port, path segment, SMS number and tutorial
 * page are used. API prefixes every endpoint path with Base.BASE_URL, and API_CODE gives each
 * operation its own integer.
 */
package com.ixnevex.ping.common;

import cn.Environment;

public interface LogisticsAPIs {

    /**
     * True only when Environment.Config equals 1; any other value selects the test settings
     * throughout Base.
     */
    boolean RELEASE_VERSION = Environment.Config == 1;

    /**
     * The unmarked String fields are not final and stay null until something assigns them, unlike
     * the constants beside them.
     */
    public class Config {
        public static final String TRUCKINFORMATION = "TRUCKINFORMATION";
        public static String BRAND;
        public static String DEVICE_ID;
        public static String NET_STRING;
        public static String VERSION_NAME;
        public static String OSVersionName;
        public static final int ClientType = 0x20001;
        public static final int UserType = 1;
        /**
         * A fixed false that does not follow RELEASE_VERSION.
         */
        public final static boolean IS_DEBUG = false;

        public static final String WX_APP_ID = "YOUR_WX_APP_ID";

        public static final String COSTOEM_SERVICE_CALL = "4000000000";
    }


    /**
     * Fields in an interface are implicitly static and final, so each URL is fixed once, when API
     * is initialized, from Base.BASE_URL.
     */
    public interface API {

        public static String Url_createOrder = Base.BASE_URL+"p/order/createOrder";

        public static String Url_getPhotoByNode = Base.BASE_URL+"p/order/getPhotoByNode";
        public static String Url_delPhoto = Base.BASE_URL+"p/order/delPhoto";
        public static String Url_calcFee = Base.BASE_URL+"p/order/calcFee";

        public static String Url_findUserOrders = Base.BASE_URL+"p/order/findUserOrders";

        public static String Url_getUserOrderDetail = Base.BASE_URL+"p/order/getUserOrderDetail";

        public static String Url_cancleOrder = Base.BASE_URL+"p/order/cancleOrder";

        public static String Url_resendOrder = Base.BASE_URL+"p/order/resendOrder";

        public static String Url_mismatchUserOrder = Base.BASE_URL+"p/order/mismatchUserOrder";

        public static String Url_grabSpellBill = Base.BASE_URL+"p/spellbill/grabSpellBill";

        public static String Url_rejectOrder = Base.BASE_URL+"p/order/rejectOrder";

        public static String Url_uploadReceipt = Base.BASE_URL+"p/spellbill/uploadReceipt";

        public static String getSpellDetail = Base.BASE_URL + "p/order/getSpellDetail";

        public static String Url_loadDone=Base.BASE_URL+"p/order/loadDone";

        public static String Url_unloadDone=Base.BASE_URL+"p/order/unloadDone";

        public static String Url_arriveComfirm=Base.BASE_URL+"p/order/arriveComfirm";

        public static String Url_updateGoods=Base.BASE_URL+"p/order/updateGoods";

        public static String Url_comfirmSpell = Base.BASE_URL+"p/order/comfirmSpell";

        public static String Url_getVersion = Base.BASE_URL+"p/dic/getVersion";
        public static String Url_cargoInfo = Base.BASE_URL+"p/dic/cargoInfo";
        public static String Url_mismatchSpell = Base.BASE_URL+"p/spellbill/mismatchSpell";
        public static String Url_getNodeDetail = Base.BASE_URL+"p/order/getNodeDetail";
        public static String Url_getTruckerSpellDetail = Base.BASE_URL+"p/order/getTruckerSpellDetail";
        public static String Url_getTruckerSpellDetailNew = Base.BASE_URL+"p/order/getTruckerSpellDetailNew";
        public static String Url_findTruckerSpells = Base.BASE_URL+"p/spellbill/findTruckerSpells";

    }

    /**
     * Distinct values 1 through 23, one per operation, so no two operations share a code; a new
     * operation needs an unused number.
     */
    public interface API_CODE {

        /** 下单 */
        public static final int Code_createOrder = 1;

        /** 订单费用计算 */
        public static final int Code_calcFee = 2;

        /** 我的订单列表 */
        public static final int Code_findUserOrders = 3;

        /** 订单详情 */
        public static final int Code_getUserOrderDetail = 4;

        /** 取消订单 */
        public static final int Code_cancleOrder = 5;

        /** 重新下单 */
        public static final int Code_resendOrder = 6;

        /** 不匹配费用申诉 */
        public static final int Code_mismatchUserOrder = 7;

        /** 抢单 */
        public static final int Code_grabSpellBill = 8;

        /** 司机拼单详情 */
        public static final int Code_getTruckerSpellDetail = 9;

        /** 装货完成 */
        public static final int Code_loadDone = 10;
        /** 卸货完成 */
        public static final int Code_unloadDone = 11;
        /** 到达 */
        public static final int Code_arriveComfirm = 12;

        /** 修改节点货物信息 */
        public static final int Code_updateGoods = 13;
        /** 确认拼单 */
        public static final int Code_comfirmSpell = 14;
        /** 获取运单节点详情 */
        public static final int Code_getNodeDetail = 15;
        /** 获取拼单详情 */
        public static final int Code_getSpellDetail = 16;
        /** 费用不匹配 */
        public static final int Code_mismatchSpell = 17;
        /** 获取版本号 */
        public static final int Code_getVersion = 18;
        /** 获取货品信息 */
        public static final int Code_cargoInfo = 19;
        /** 拒绝接单 */
        public static final int Code_rejectOrder = 20;
        /** 上传回单 */
        public static final int Code_uploadReceipt = 21;
        /** 根据节点查询照片 */
        public static final int Code_getPhotoByNode = 22;
        /** 删除照片 */
        public static final int Code_delPhoto = 23;


    }
    /**
     * Each switching value chooses between a release and a test setting through RELEASE_VERSION.
     */
    public class Base {
        /**
         * 60 * 1000 evaluates to 60000.
         */
        public static final int TIME_OUT = 60 * 1000;

        public static final String IP = RELEASE_VERSION ? "203.0.113.46" : "203.0.113.204"; // 公外网IP

        public static final String PORT = RELEASE_VERSION ? "" : ":8888"; // 公外网端口

        /** 请求接口基路径 */
        public static final String BASE_PROJECT = RELEASE_VERSION ? "CP1101/" : "wl-biz/"; // 接口基路径

        /** 请求接口基路径 */
        public static final String BASE_URL = "http://" + IP + PORT + "/" + BASE_PROJECT;



        public static final String TEST_SERVER = "http://test.freight.example";
        public static final String TEST_PHOTO_HOST_PATH = "http://203.0.113.248:777";
        public static final String TEST_VERSION = "/150606";
        public static final String TEST_RELEASE_VERSION = "/Test";

        /**
         * Server, then release segment, then version segment, with no trailing slash;
         * PROD_BASE_URL below is built in the same order.
         */
        public static final String TEST_BASE_URL = TEST_SERVER+TEST_RELEASE_VERSION+TEST_VERSION;
        //正式
        public static final String PROD_SERVER = "http://203.0.113.161";
        public static final String PROD_PHOTO_HOST_PATH = "http://photo2.freight.example/";
        public static final String PROD_VERSION = "/151022";
        public static final String PROD_RELEASE_VERSION = "/Beta";

        public static final String PROD_BASE_URL = PROD_SERVER+PROD_RELEASE_VERSION+PROD_VERSION;

        /**
         * Chooses one of the two composites above; it is separate from BASE_URL, which API uses.
         */
        public static final String SERVER_URL = RELEASE_VERSION?PROD_BASE_URL:TEST_BASE_URL;

        public static final String SMS_PHONE = RELEASE_VERSION ? "106900000000" : "1069000000000";

        /**
         * Uses the server and release segment but not the version segment, so the page path sits
         * directly under the release folder.
         */
        public static final String CARGO_TUTORIAL = RELEASE_VERSION ? PROD_SERVER + PROD_RELEASE_VERSION + "/static/v2/activity/course/foshan.html" : TEST_SERVER + TEST_RELEASE_VERSION + "/static/v2/activity/course/foshan.html";
    }

}
