/*
 * Catalogues the server endpoints as enum constants, each holding a service path and an action
 * name that are joined after a host. Every URL builder checks Environment.Config and uses its
 * first host when the value is 1 and its second for any other value, so the same constant resolves
 * to different servers without code changes. getUrl, the usual entry point, delegates to
 * getOAuthUrl, while image, upload and location URLs have their own builders with their own hosts.
 * The constants keep no state beyond their two strings, so the builders can be called in any
 * order.
 */
package com.ixnevex.common.url;

import cn.Environment;

@SuppressWarnings("ALL")
public enum ServerUrl {

    /**
     * 登录地址
     */
    Login("/app/1.8/Truck.svc/", "LoginTruck"),

    GetValidationCodeV3("/app/1.8/Account.svc/", "GetValidationCodeV3"),

    /**
     * The constant name and the server action differ here: the request goes to LoadProfile on the
     * Truck service, so search by the action string when tracing a call.
     */
    GetUserData("/app/1.8/Truck.svc/", "LoadProfile"),

    UpdateTruckUserV2("/app/1.8/Truck.svc/", "UpdateTruckUserV2"),

    GetUserMessageContent("/app/1.8/Shared.svc/", "GetUserMessageContent"),

    GetUserMessage("/app/1.8/Shared.svc/", "GetUserMessage"),

    SetAllRead("/app/1.8/Shared.svc/", "SetAllRead"),

    LoginWithVAL("/app/1.8/Truck.svc/", "LoginTruckWithValidation"),

    /**
     * Despite the constant's name, the action sent is GetCityCarList on the Master service.
     */
    GetCityTruckList("/app/1.8/Master.svc/", "GetCityCarList"),

    GetTruckOnlineStudyConfig("/app/1.8/Truck.svc/", "GetTruckOnlineStudyConfig"),

    RegisterTruck("/app/1.8/Truck.svc/", "RegisterTruck"),

    SaveFeedBack("/app/1.8/Shared.svc/", "SaveFeedBack"),

    GetAdvertisementsV2("/app/1.8/Shared.svc/", "GetAdvertisementsV2"),

    UserGetPhoneFee("/app/1.8/Truck.svc/", "UserGetPhoneFee"),

    /**
     * 征车标签地址
     */
    GetTruckUserTagsConfig("/app/1.8/Truck.svc/", "GetTruckUserTagsConfig"),

    GetTruckUserTagsById("/app/1.8/Truck.svc/", "GetTruckUserTagsById"),

    SetTruckUserTagsByUserId("/app/1.8/Truck.svc/", "SetTruckUserTagsByUserId"),

    /**
     * 绑定充值信息接口地址
     */
    CreateRechargeOrder("/app/1.8/Wallets.svc/", "CreateRechargeOrder"),

    RechargeNotify("/app/1.8/Wallets.svc/", "RechargeNotify"),

    /**
     * The action sent is ResetTruckPassword on the Account service; the constant's spelling never
     * reaches the URL.
     */
    ResetPasssWord("/app/1.8/Account.svc/", "ResetTruckPassword"),

    GetTruckUserHomePageNew("/app/1.8/Truck.svc/", "GetTruckUserHomePageNew"),

    SetPhoneInfo("/app/1.8/Master.svc/", "SetPhoneInfo"),
    /**
     * 获得广告页地址
     */
    GetADUrl("/app/1.8/Shared.svc/", "GetADUrl"),

    GetAdvertisements("/app/1.8/Shared.svc/", "GetAdvertisements"),

    ReadAdvertisement("/app/1.8/Shared.svc/", "ReadAdvertisement"),

    /**
     * 开始接单结束接单地址
     */
    OpenReturn("/app/1.8/Truck.svc/", "OpenReturn"),

    CloseReturn("/app/1.8/Truck.svc/", "CloseReturn"),

    /**
     * Resolves to the Shared service's GetClientPagedOrderRateDetailSelf action, not to an action
     * named after the constant.
     */
    GetTruckRate("/app/1.8/Shared.svc/", "GetClientPagedOrderRateDetailSelf"),
    /**
     * 版本检测地址
     */
    CheckUpdates("/app/1.8/Account.svc/", "CheckUpdates"),

    /**
     * 版本检测
     */
    VersionCheck("/app/1.8/Public.svc/", "VersionCheck"),

    /**
     * 上报抢单地址
     */
    Location("/app/1.8/Truck.svc/", "LocationEx"),

    /**
     * 获取话费餐费数目
     */
    GetAccountPhoneFee("/app/1.8/Truck.svc/", "GetAccountPhoneFee"),
    /**
     * 获得大的订单页地址
     */
    GetNewOrder("/app/1.8/Truck.svc/", "GetNewOrderV2"),

    GetSingleRushOrderResult("/app/1.8/Orders.svc/", "GetSingleRushOrderResult"),

    GetNewOrderDeal("/app/1.8/Truck.svc/", "GetNewOrderDeal"),

    SetOnlineAndCreateRelation("/app/1.8/Truck.svc/", "SetOnlineAndCreateRelation"),

    RushOrder("/app/1.8/Orders.svc/", "RushOrder"),

    DoRushV2("/app/1.8/Truck.svc/", "DoRushV2"),

    GetRushDynamicNewV2("/app/1.8/Shared.svc/", "GetRushDynamicNewV2"),

    GetWaitRushOrders("/app/1.8/Orders.svc/", "GetWaitRushOrders"),

    GetOrderStatusAndRushTrucks("/app/1.8/Orders.svc/", "GetOrderStatusAndRushTrucks"),

    GetRushOrderResult("/app/1.8/Orders.svc/", "GetRushOrderResult"),

    /**
     * The action begins with a lowercase letter and is appended exactly as written, so the path
     * ends in createTruckDealLog.
     */
    CreateTruckDealLog("/app/1.8/Truck.svc/", "createTruckDealLog"),

    IgnoreOrder("/app/1.8/Truck.svc/", "IgnoreOrder"),

    /**
     * OrderList and GetPagedOrderListV2Android below are separate endpoints; this one calls
     * GetPagedOrderListV2.
     */
    OrderList("/app/1.8/Truck.svc/", "GetPagedOrderListV2"),

    GetPagedOrderListV2Android("/app/1.8/Truck.svc/", "GetPagedOrderListV2Android"),
    /**
     * 提现
     */
    CommitCash("/app/1.8/Balance.svc/", "UserGetCashV2"),
    /**
     * 取货地址
     */
    DeliveryEx("/app/1.8/Truck.svc/", "DeliveryEx"),

    /**
     * 评分
     */
    CreateCargoRate(
            "/app/1.8/Shared.svc/",
            "CreateCargoRateV2"
    ),

    GetNewUserRate(
            "/app/1.8/Truck.svc/",
            "GetNewUserRate"
    ),

    GetShortUrl("/app/1.8/Shared.svc/", "GetShortUrl"),

    /**
     * 抽奖
     */
    getLuckOrderChance("/app/1.8/LuckDraw.svc/", "getLuckOrderChance"),

    OrderShipment("/app/1.8/Account.svc/", "OrderShipment"),

    /**
     * 百度
     */
    CreateBaiDuRelationV2("/app/1.8/Account.svc/", "CreateBaiDuRelationV2"),

    /**
     * 常运货.
     */
    DeleteFreqCargo("/app/1.8/Truck.svc/", "DeleteFreqCargo"),

    SearchFreqCargos("/app/1.8/Truck.svc/", "SearchFreqCargos"),

    GetCargoUserBill("/app/1.8/Truck.svc/", "GetCargoUserBill"),

    GetCargoUserBillDetail("/app/1.8/Truck.svc/", "GetCargoUserDetailBill"),

    /**
     * 账户相关.
     */
    ValidatePhoneNewV2("/app/1.8/Account.svc/", "ValidatePhoneNewV2"),

    GetValidationCodeV2("/app/1.8/Account.svc/", "GetValidationCodeV2"),

    ConnectNew("/app/1.8/Account.svc/", "ConnectNew"),

    /**
     * 注册后推荐使用
     */
    GetPagedRecommendUser("/app/1.8/Shared.svc/", "GetPagedRecommendUser"),
    /**
     * 获取待提现金额
     */
    GetTradeLogResult("/app/1.8/Balance.svc/", "GetTradeLogResult"),

    /**
     * Reads the Balance service's GetAccountResult action; GetAccountResult2 further down is a
     * separate endpoint.
     */
    GetYue("/app/1.8/Balance.svc/", "GetAccountResult"),

    /**
     * 获取账户余额
     */
    GetAccountResult2("/app/1.8/Balance.svc/", "GetAccountResult2"),

    /**
     * 支付结果接口
     */
    GetPayResult("/app/1.8/Balance.svc/", "GetPayResult"),

    /**
     * 获取绑定的银行卡信息
     */
    GetUserBankAccount("/app/1.8/Account.svc/", "GetUserBankAccount"),
    /**
     * 添加修改币收账户
     */
    UserBankAccountBinding("/app/1.8/Account.svc/", "UserBankAccountBinding"),
    //绑定支付宝账户
    BindAlipayAccount("/app/1.8/Account.svc/", "BindAlipayAccount"),
    //获取授权参数
    GetAplipayAccountAuthParam("/app/1.8/Account.svc/", "GetAplipayAccountAuthParam"),
    /**
     * 解绑账号
     */
    UserBankAccountUnBinding("/app/1.8/Account.svc/",
            "UserBankAccountUnBinding"),

    /***
     * 创建符号诚信因子的订单
     */
    CreatePreOrder("/app/1.8/Pay.svc/", "CreatePreOrder"),

    QueryPreOrderPayStatus("/app/1.8/Pay.svc/", "QueryPreOrderPayStatus"),

    /**
     * The action sent is GetUserGetCashProgress on the Balance service.
     */
    GetGetCashDetails("/app/1.8/Balance.svc/", "GetUserGetCashProgress"),

    /**
     * 投诉货源
     */
    SetMismatch("/app/1.8/Shared.svc/", "SetMismatch"),

    SaveComplaintInfomation("/app/1.8/Shared.svc/", "SaveComplaintInfomation"),

    /***
     * 招聘相关
     */
    GetRecruitPagedClient("/app/1.8/Truck.svc/", "GetRecruitPagedClient"),

    SaveRecruitRegistrationV2("/app/1.8/Truck.svc/", "SaveRecruitRegistrationV2"),

    /**
     * 打分
     */
    GetTruckPlanPagedClientV2("/app/1.8/Truck.svc/", "GetTruckPlanPagedClientV2"),

    /**
     * 建议&投诉
     */
    OpPlanV3("/app/1.8/Truck.svc/", "OpPlanV3"),

    /**
     * 根据RecordId获取后台请求
     */
    UseTruckPlanInfo("/app/1.8/Truck.svc/", "UseTruckPlanInfo"),

    /**
     * 快消版打分
     */
    GetTruckUserProfileForRecruit("/app/1.8/Truck.svc/", "GetTruckUserProfileForRecruit"),


    /***
     *获取申请数目
     */
    GetDemandUnReadCount("/app/1.8/SmartTruckPlan.svc/", "GetDemandUnReadCount"),

    /***
     * 更新状态请求接口
     */
    PostReadStatus("/app/1.8/SmartTruckPlan.svc/", "PostReadStatus"),

    /***
     * 获取需求列表接口
     */
    GetDemandPageList("/app/1.8/SmartTruckPlan.svc/", "GetDemandPageList"),

    /***
     * 获取需求详情接口
     */
    GetDemandDetailByTruckUserID("/app/1.8/SmartTruckPlan.svc/",
            "GetDemandDetailByTruckUserID"),

    /***
     * 获取申请记录接口
     */
    GetApplyRecord("/app/1.8/SmartTruckPlan.svc/", "GetApplyRecord"),

    /***************************************************************
     * 申请需求接口
     *****************************************************************/
    PostTruckUserSign("/app/1.8/SmartTruckPlan.svc/", "PostTruckUserSign"),

    /***
     * 我的需求列表
     */
    GetCarPlan("/app/1.8/SmartTruckPlan.svc/", "GetCarPlan"),

    /***
     * 更新需求状态
     */
    PostTruckPlanStatus("/app/1.8/SmartTruckPlan.svc/", "PostTruckPlanStatus"),

    /***
     * 鉴定申请人
     */
    PostTruckRecords("/app/1.8/SmartTruckPlan.svc/", "PostTruckRecords"),

    /**
     * Both parts are empty, so getUrl yields only the web API host and getLbsUrl only that host
     * plus the lbs path segment.
     */
    AVATAR_URL("", ""),
    /**
     * 任务相关
     */
    GetPoint("/app/1.8/Shared.svc/", "GetPagedPointClient"),
    /**
     * bigdata
     */
    UploadData("/app/1.8/Shared.svc/", "UploadData"),
    /**
     * Only the path is set and the action is empty, so a URL built from this constant stops at the
     * /app/1.0/ segment.
     */
    PIC_URL("/app/1.0/", ""),

    /**
     * lbs部位
     */

    LbsAdds("", "lbs.addsbyuserid.json");

    /**
     * Base addresses returned by getHost: this one when Environment.Config is 1, TEST_HOST
     * otherwise.
     */
    private final String PROD_HOST = "http://203.0.113.10/Beta/150818";
    private final String TEST_HOST = "http://test.truckapp.example/Test/150606";
    /**
     * Service path such as "/app/1.8/Truck.svc/"; every builder places it directly after its host
     * and before action.
     */
    private String subUrl;

    /**
     * 完整的请求Url,一般以model.action方式完成
     *
     * @param url
     * @param action
     */
    ServerUrl(String url, String action) {
        // Both parts are stored unchanged and no separator is added between them, which is why
        // each non-empty path here ends with a slash to keep the action as its own segment.
        subUrl = url;
        this.action = action;
    }

    /**
     * Action name that ends the URL; it is assigned only in the constructor even though the field
     * is not final.
     */
    private String action;// 指向详细Action

    /**
     * 获得正式环境测试环境
     *
     * @return
     */
    private String getHost() {
        // Any value other than 1, including 0 or a negative number, selects TEST_HOST.
        return Environment.Config == 1 ? PROD_HOST : TEST_HOST;
    }

    /**
     * 获取正式环境的图片地址。
     *
     * @return
     */
    public String getImageUrl() {
        // Image addresses use their own host pair; for PIC_URL this gives the photo host followed
        // by "/app/1.0/", since that constant's action is empty.
        return Environment.Config == 1 ? "http://photo2.truckapp.example/" + subUrl + action : "http://203.0.113.20:778/" + subUrl + action;
    }

    public static String getCargoHeadUrl() {
        // The same two hosts getImageUrl starts from, with no path or action appended.
        return Environment.Config == 1 ? "http://photo2.truckapp.example/" : "http://203.0.113.20:778/";
    }

    /**
     * 获取完整的URL
     *
     * @return
     */
    public String getUrl() {
        // All constants resolve through the OAuth host pair rather than PROD_HOST or TEST_HOST;
        // for example Login gives the web API host followed by "/app/1.8/Truck.svc/LoginTruck".
        return getOAuthUrl();
    }

    public static String getUploadUrl() {
        // Spells out the same hosts as PROD_HOST and TEST_HOST plus the upload handler path
        // instead of building from those fields, so a host change has to be made in both places.
        return Environment.Config == 1 ? "http://203.0.113.10/Beta/150818/app/1.0/Upload.ashx" :
                "http://test.truckapp.example/Test/150606/app/1.0/Upload.ashx";
    }

    public String getOAuthUrl() {
        // The host has no trailing slash and every non-empty subUrl starts with one, so the join
        // yields a single slash before the service path.
        return Environment.Config == 1 ?
                "http://webapi.truckapp.example" + subUrl + action :
                "http://webapitest.truckapp.example" + subUrl + action;
    }

    public String getLbsUrl() {
        // Inserts "/lbs/1.0/" between host and subUrl; LbsAdds has an empty path, so it resolves
        // to that segment followed directly by "lbs.addsbyuserid.json".
        return Environment.Config == 1 ?
                "http://webapi.truckapp.example/lbs/1.0/" + subUrl + action :
                "http://webapitest.truckapp.example/lbs/1.0/" + subUrl + action;
    }

}
