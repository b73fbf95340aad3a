/*
 * Holds the reply for a dashboard request for advertisements: an error code, an index, a message
 * and a list of DataEntity groups. Each group carries an ad type, a key and its BannersEntity
 * items. getDashBoardBuilder creates the matching request from the current location and user, so
 * one class both builds the call and holds its result. Every class is Serializable, so instances
 * can be passed in Android extras.
 */
package com.ixnevex.truck.biz.setting.message.model;

import cn.ixnevex.common.tools.JsonUtil;

import com.ixnevex.common.url.ServerUrl;
import com.ixnevex.model.base.RequestBuilder;
import com.ixnevex.model.common.location.TruckLocating;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashBoardModel implements Serializable{
    /**
     * Request code handed to RequestBuilder so that the reply to this request can be told apart
     * from others.
     */
    public static final int DASH = 121;

    private int ErrCode;
    private int Index;
    private String ErrMsg;

    private List<DataEntity> Data;


    /**
     * Builds the request body from a HashMap serialized by JsonUtil, so the order of JSON keys is
     * not fixed. locating and its mLoc must be non-null, since latitude, longitude and city are
     * read from them directly. userType is always 2, and isShowAll follows isAll; for example,
     * isAll true sends "isShowAll":true. The body is posted to the GetAdvertisementsV2 URL under
     * the DASH code. It reads no instance state.
     */
    public RequestBuilder getDashBoardBuilder(TruckLocating locating,String userid,boolean isAll) {
        Map<String, Object> params = new HashMap<>();
        params.put("latitude", locating.mLoc.latitude);
        params.put("longitude", locating.mLoc.longitude);
        params.put("city", locating.mLoc.city);//当前城市
        params.put("userid", userid);//用户Id
        params.put("userType", 2);//用户类型
        params.put("isShowAll", isAll);
        RequestBuilder rb=new RequestBuilder(DASH, ServerUrl.GetAdvertisementsV2.getUrl(), JsonUtil.toJson(params)).getIgnoreRequest();
        return rb;
    }

    /**
     * The accessors copy and check nothing; an int that was never set reads as 0.
     */
    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int ErrCode) {
        this.ErrCode = ErrCode;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String ErrMsg) {
        this.ErrMsg = ErrMsg;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this model.
     */
    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    /**
     * One advertisement group: AdType and AdKey identify it, and Banners lists its items.
     */
    public static class DataEntity implements Serializable{
        private int AdType;
        private String AdKey;

        private List<BannersEntity> Banners;

        public int getAdType() {
            return AdType;
        }

        public void setAdType(int AdType) {
            this.AdType = AdType;
        }

        public String getAdKey() {
            return AdKey;
        }

        public void setAdKey(String AdKey) {
            this.AdKey = AdKey;
        }

        /**
         * Like getData, this hands out the stored list rather than a copy.
         */
        public List<BannersEntity> getBanners() {
            return Banners;
        }

        public void setBanners(List<BannersEntity> Banners) {
            this.Banners = Banners;
        }

        /**
         * One banner: its image, click target and content, share texts and icon, the read, enabled
         * and share flags, its display order and a TimeTick value.
         */
        public static class BannersEntity implements Serializable{
            private String BannerId;
            private String ImageUrl;
            private int ShowType;
            private int Order;
            private String ClickUrl;
            private String Content;
            /**
             * The fields from here on are public, so callers can reach them both directly and
             * through the accessors below; the earlier ones are reachable only through their
             * accessors.
             */
            public String ShareIcon;
            public String ShareTitile;
            public String ShareContent;
            public boolean IsRead;
            public String Title;
            public boolean IsEnable;
            public boolean IsShare;
            public long TimeTick;

            public long getTimeTick() {
                return TimeTick;
            }

            public void setTimeTick(long timeTick) {
                TimeTick = timeTick;
            }

            /**
             * The boolean getters are named isIs plus the field name, for example isIsShare for
             * IsShare.
             */
            public boolean isIsShare() {
                return IsShare;
            }

            public void setIsShare(boolean isShare) {
                IsShare = isShare;
            }

            /**
             * Order defaults to 0 when the reply does not set it.
             */
            public int getOrder() {
                return Order;
            }

            public void setOrder(int order) {
                Order = order;
            }

            public boolean isIsEnable() {
                return IsEnable;
            }

            public void setIsEnable(boolean isEnable) {
                IsEnable = isEnable;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String imageUrl) {
                ImageUrl = imageUrl;
            }

            public String getShareContent() {
                return ShareContent;
            }

            public void setShareContent(String shareContent) {
                ShareContent = shareContent;
            }

            public int getShowType() {
                return ShowType;
            }

            public void setShowType(int showType) {
                ShowType = showType;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getClickUrl() {
                return ClickUrl;
            }

            public void setClickUrl(String clickUrl) {
                ClickUrl = clickUrl;
            }

            public String getShareIcon() {
                return ShareIcon;
            }

            public void setShareIcon(String shareIcon) {
                ShareIcon = shareIcon;
            }

            public boolean isIsRead() {
                return IsRead;
            }

            public void setIsRead(boolean isRead) {
                IsRead = isRead;
            }

            public String getShareTitile() {
                return ShareTitile;
            }

            public void setShareTitile(String shareTitile) {
                ShareTitile = shareTitile;
            }

            public String getContent() {
                return Content;
            }

            /**
             * The parameter shares the field's name, so this. is needed to assign the field and
             * not the parameter.
             */
            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getBannerId() {
                return BannerId;
            }

            public void setBannerId(String BannerId) {
                this.BannerId = BannerId;
            }
        }
    }


}
