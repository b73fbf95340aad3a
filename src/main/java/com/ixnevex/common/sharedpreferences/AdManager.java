package com.ixnevex.common.sharedpreferences;

/**
 * The H5 page addresses the server hands out (Shared/GetADUrl), kept by their UrlType.
 */
public class AdManager {

    /** lottery page shown after an order is finished */
    private static final String ORDER_URL = "OrderFinishUrl";
    private static final String HOME_URL = "TruckHomePageUrl";
    private static final String HOME_OPEN_URL = "TruckHomePageOpenUrl";

    public void saveOrderUrl(String url, DataManager dataManager) {
        dataManager.saveUnencryptData(ORDER_URL, url);
    }

    public String getOrderUrl(DataManager dataManager) {
        return dataManager.readUnencryptData(ORDER_URL);
    }

    public void saveHomeUrl(String url, DataManager dataManager) {
        dataManager.saveUnencryptData(HOME_URL, url);
    }

    public void saveHomeOpenUrl(String url, DataManager dataManager) {
        dataManager.saveUnencryptData(HOME_OPEN_URL, url);
    }
}
