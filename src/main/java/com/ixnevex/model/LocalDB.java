/*
 * Static address and trade-user store on SQLite. As written, each save returns false and each load
 * returns null without using db.
 */
package com.ixnevex.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LocalDB {

    static SQLiteDatabase db;

    public static boolean saveFreqAddr(LocationInfo locationInfo) {
        return false;
    }

    public static boolean saveFreqTradeUser(User user) {
        return false;
    }

    public static ArrayList<LocationInfo> loadAddress() {
        return null;
    }

    public static ArrayList<User> loadFreqTradeUsers() {
        return null;
    }
}
