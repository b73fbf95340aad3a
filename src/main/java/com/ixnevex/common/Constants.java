package com.ixnevex.common;

import com.ixnevex.truck.biz.setting.account.model.MineLabelResponse;

/**
 * Values shared between screens while the app runs.
 */
public class Constants {

    /** the label catalogue with the driver's choices, as last loaded */
    public static MineLabelResponse labelsConfig;

    /** name of the user who last logged in */
    public static String lastLoginName;
}
