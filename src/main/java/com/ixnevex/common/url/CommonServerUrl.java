/*
 * Holds the server addresses and service paths that the app combines into request and web-page
 * URLs. It switches between production and test hosts on Environment.Config: a value of 1 selects
 * production, and any other value selects test. The service path constants are relative and are
 * meant to be appended to a host. getTMallUrl checks the setting on every call. The web-page
 * constants, however, are static finals built through the private helpers when the class
 * initializes, so they keep the environment that Environment.Config held at that moment.
 */
package com.ixnevex.common.url;

import cn.Environment;

public class CommonServerUrl {
    /**网址前缀*/
    public static final String Scheme = "http://";

    //公网域名
    public static final String ProdServer = "203.0.113.10";
    //测试服务器域名
    public static final String TestServer = "test.freight.example";

    //正式版的版本
    public static final String ProdVersion = "/Beta/150818";
    //测试版本的版本
    public static final String TestVersion = "/Test/150606";
    //生产环境Host路径
    public static final String ProdVersionPath = Scheme + ProdServer + ProdVersion;
    //测试环境Host路径
    public static final String TestVersionPath = Scheme + TestServer + TestVersion;

    /**
     * The LBS base ends in a slash, so method names append directly. LbsTestOAuthHost is its test
     * counterpart, and Environment.Config does not switch between them.
     */
    public static final String LbsHost = "http://webapi.freight.example/lbs/1.0/";

    public static final String LbsTestOAuthHost = "http://webapitest.freight.example/lbs/1.0/";
    
    /**
     * These hosts have no trailing slash, so any appended path must start with one, as the service
     * paths below do.
     */
    public static final String TestOAuthHost = "http://webapitest.freight.example";
    
    public static final String ProdOAuthHost = "http://webapi.freight.example";
    
    /**
     * The photo hosts end with a slash. Unlike the page URLs, the choice between the production
     * and test photo host is left to callers.
     */
    public static final String ProdAvatarPhotoHostPath = "http://photo2.freight.example/";
    
    public static final String TestAvatarPhotoHostPath = "http://203.0.113.20:778/";

    /**
     * Prefix shared by the upload path; UpPhotoPath appends the handler name to it.
     */
    public static final String PIC_Srv = "/app/1.0/";
    //图片服务
    public static final String UpPhotoPath = PIC_Srv + "Upload.ashx";
    //帐号服务
    public static final String AccountSvc = "/app/1.8/Account.svc/";
    //余额服务
    public static final String BalanceSvc = "/app/1.8/Balance.svc/";
    //钱包服务
    public static final String WalletsSvc = "/app/1.8/Wallets.svc/";
    //运单服务
    public static final String OrdersSvc = "/app/1.8/Orders.svc/";
    //车辆服务
    public static final String TruckSvc = "/app/1.8/Truck.svc/";
    //公用服务
    public static final String PublicSvc = "/app/1.8/Public.svc/";
    //公共服务
    public static final String SharedSvc = "/app/1.8/Shared.svc/";
    //主服务
    public static final String MasterSvc = "/app/1.8/Master.svc/";
    //支付服务
    public static final String PaySvc = "/app/1.8/Pay.svc/";
    //抽奖服务
    public static final String LuckDrawSvc = "/app/1.8/LuckDraw.svc/";
    //货主服务
    public static final String CargoSvc = "/app/1.8/Cargo.svc/";
    //智能派车策略服务
    public static final String SmartTruckPlan = "/app/1.8/SmartTruckPlan.svc/";
    //网页AppRoot路径
    private static final String htmlAppsPrefix = "/static/1.0/html/apps/";
    /**
     * A compile-time constant like htmlAppsPrefix, so it is already set when the page URLs below
     * are built during class initialization.
     */
    private static final String htmlActivityPrefix = "/static/1.0/html/activities/";

    /**
     * The host path of the older shared pages (e.g. + "/App/1.0/activity/share/InvitationCard.html").
     */
    public static String getTMallUrl() {
        // Reads Environment.Config on each call, so it follows a change made at runtime, unlike
        // the page constants.
        return Environment.Config == 1 ? ProdVersionPath : TestVersionPath;
    }

    /**
     * Returns the apps page root for the current environment, ending in a slash so that page paths
     * append directly.
     */
    private static String getHtmlAppOAuthHostUrl(){
        return Environment.Config == 1 ? "http://webapi.freight.example"+htmlAppsPrefix
                : "http://webapitest.freight.example"+htmlAppsPrefix;
    }
    /**
     * Same as getHtmlAppOAuthHostUrl, but rooted at the activities prefix.
     */
    private static String getHtmlActivityOAuthHostUrl(){
        return Environment.Config == 1 ? "http://webapi.freight.example"+htmlActivityPrefix
                : "http://webapitest.freight.example"+htmlActivityPrefix;
    }

    //积分商城
    public static final String InvitationCard = getHtmlAppOAuthHostUrl()+"pointmarket/InvitationCard.html?";
    //会员（司机）在线时长
    public static final String OnLineTime = getHtmlAppOAuthHostUrl()+"timer/index.html?";
    //合作协议
    public  static final String DriverProtocol= getHtmlAppOAuthHostUrl()+"protocols/driverprotocol.html?";
    //组合合作协议
    public  static final String zsDriverProtocol= getHtmlAppOAuthHostUrl()+"protocols/zsdriverprotocol.html?";
    //会员教程
    public static final String driverJC = getHtmlAppOAuthHostUrl()+"course/truck.html?";

    //邀请界面
    public static final String InvitationUr = getHtmlActivityOAuthHostUrl()+"invitation/truck.html?";

    /**
     * Each page URL ends with "?", so callers append query parameters right after it.
     */
    public static final String recommend = getHtmlActivityOAuthHostUrl()+"invitation/recommend.html?";
    
    //关于司机
    public static final String AboutDriver = getHtmlAppOAuthHostUrl()+"aboutus/AboutDriver.html?";
    
    //司机常见问题
    public static final String sjCommonProblem = getHtmlAppOAuthHostUrl()+"kefu/sjCommonProblem.html?";

    //价格计算
    public static final String PRICEPROBLEM = getHtmlAppOAuthHostUrl()+"standard/standardDriver.html?";

    public static final String branckpoint = getHtmlAppOAuthHostUrl()+"branckpoint/order_detail.html?";

    /**
     * Like the other page constants, this value is fixed once the class has been initialized.
     */
    public static final String withdrawcashremind = getHtmlAppOAuthHostUrl()+"withdrawcashremind/withdrawcash.html?";

    //平台规则
    public static final String TruckRule = getHtmlAppOAuthHostUrl()+"truckrule/truckrule.html?";

}
