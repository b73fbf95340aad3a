/*
 * Integer constants naming screens and actions, numbered so that related ones share a range: 20–23
 * for choices when ordering, 30–34 for address selection, 110–113 for order screens, 1001–1004 for
 * app-info actions and 2001–2003 for account screens.
 */
package com.ixnevex.truck;

/**
 * Every value in the class is distinct, so a code identifies exactly one constant; a new entry
 * must take a number not already used.
 */
public class RequestCodes {
	public static final int Home			= 1;	
	public static final int Order			= 10;	
	public static final int UserCenter		= 100;	
	public static final int Trading			= 50;	
	public static final int None			= 0;	
	/**
	 * Exit is the only negative value and None the only zero.
	 */
	public static final int Exit			= -1;	
	public static final int ChooseBiding	= 21;		//竞价
	public static final int ChooseRushing	= 22;		//抢单
	public static final int ChooseComposited = 23;		//组合
	public static final int Choosing		= 51;		//货源选择
	public static final int ChoosingBiding	= 52;		//竞价.
	public static final int ChoosingRushing	= 53;		//抢单
	public static final int OrderSchedule	= 11;		//开单日程表
	public static final int OrderNow		= 12;		//立即开单
	public static final int OrderReplay		= 15;		//重发单
	public static final int Choose			= 20;		//开单时填入的车型选择
	public static final int Rating			= 40;		//评价
	public static final int OrderList		= 110;		//订单列表
	public static final int OrderTrade		= 112;
	public static final int OrderNew		= 113;
	public static final int OrderDetail		= 111;
	public static final int MyProfile		= 120;
	public static final int MyProfileChange		= 121;
	public static final int MyProfileFinancial		= 122;
	public static final int Aboutus			= 1001;
	public static final int Upgrade			= 1002;			//升级
	public static final int Share			= 1003;			//分享
	public static final int Feedback		= 1004;			//feedback
	/**
	 * The two photo codes sit at 10000 and 10001, well apart from all the screen codes.
	 */
	public static final int TakePicture		= 10001;			//拍照
	public static final int FromAlbum		= 10000;			//相册
	public static final int Messages			= 200;			//消息列表
	public static final int Regular			= 201;			//发货人员工管理
	public static final int Validation			= 130;			//实名认证
	public static final int FreqAddressList			= 140;			//常用地址列表
	public static final int FreqTruckList			= 150;			//常用司机列表

	public static final int AddPathNode			= 31;			//增加下一站

	public static final int InputLocation			= 32;			//手动输入地址
	public static final int SelectLocation			= 30;			//选地址
	public static final int SelectFreqAddress			= 33;			//选常用地址
	public static final int SelectAddrInMap			= 34;			//地图选地址
	public static final int Login = 2001;			//登陆
	public static final int Password = 2002;			//修改密码
	public static final int Register = 2003;			//注册
}
