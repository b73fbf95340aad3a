/*
 * Keeps a driver's last-entered registration values in local storage through DataManager for later
 * reading. Each field has its own RECRUIT_-prefixed key. save writes all eight fields at once, and
 * remove overwrites them with blank values rather than deleting the keys. Text fields use the
 * unencrypted string store, while numbers and flags use the temp int and boolean stores, so each
 * getter reads from the same store its field is saved to.
 */
package com.ixnevex.truck.biz.recruit.model;

import android.content.Context;

import com.ixnevex.common.sharedpreferences.DataManager;

public class RecruitNewData {

    private final String KEY = "RECRUIT_";
    private final String mFreeTime = "RECRUIT_FreeTime";
    private final String mAliveAddress = "RECRUIT_AliveAddress";
    private final String mExperienceAge = "RECRUIT_ExperienceAge";
    private final String mTruckAge = "RECRUIT_TruckAge";
    private final String mExperience = "RECRUIT_Experience";
    private final String mAccept = "RECRUIT_Accept";
    private final String mTruckType = "RECRUIT_TruckType";
    private final String mNote = "RECRUIT_Note";
    /**
     * The single storage accessor, created from the Context passed to the constructor and used by
     * every getter, save and remove.
     */
    private DataManager manager;

    public RecruitNewData(Context context) {
        manager = new DataManager(context);
    }

    public String getFreeTime() {
        return manager.readUnencryptData(mFreeTime);
    }

    public String getAliveAddress() {
        return manager.readUnencryptData(mAliveAddress);
    }

    /**
     * Reads the temp int store; after remove, this and getTruckAge return -1.
     */
    public int getExperienceAge() {
        return manager.readIntTempData(mExperienceAge);
    }

    public int getTruckAge() {
        return manager.readIntTempData(mTruckAge);
    }

    public boolean getExperience() {
        return manager.readBooleanTempData(mExperience);
    }

    public boolean getAccept() {
        return manager.readBooleanTempData(mAccept);
    }

    public String getTruckType() {
        return manager.readUnencryptData(mTruckType);
    }

    public String getNote() {
        return manager.readUnencryptData(mNote);
    }

    /**
     * Writes every field in one pass with no validation, so null strings or negative ages are
     * stored as given.
     */
    public void save(String FreeTime, String AliveAddress,
                     int ExperienceAge, int TruckAge,
                     boolean Experience, boolean Accept, String truckType, String Note) {
        manager.saveUnencryptData(mFreeTime, FreeTime);
        manager.saveUnencryptData(mAliveAddress, AliveAddress);
        manager.saveIntTempData(mExperienceAge, ExperienceAge);
        manager.saveIntTempData(mTruckAge, TruckAge);
        manager.saveBooleanTempData(mExperience, Experience);
        manager.saveBooleanTempData(mAccept, Accept);
        manager.saveUnencryptData(mTruckType, truckType);
        manager.saveUnencryptData(mNote, Note);
    }

    /**
     * Resets instead of deleting: strings become empty, both ages become -1, and both flags become
     * false. Getters called after remove therefore return these reset values.
     */
    public void remove() {
        manager.saveUnencryptData(mFreeTime, "");
        manager.saveUnencryptData(mAliveAddress, "");
        manager.saveIntTempData(mExperienceAge, -1);
        manager.saveIntTempData(mTruckAge, -1);
        manager.saveBooleanTempData(mExperience, false);
        manager.saveBooleanTempData(mAccept, false);
        manager.saveUnencryptData(mTruckType, "");
        manager.saveUnencryptData(mNote, "");
    }
}
