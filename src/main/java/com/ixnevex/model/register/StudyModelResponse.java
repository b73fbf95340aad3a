/*
 * Holds a server reply read from JSON: ErrCode and ErrMsg give the outcome and Data a list of
 * string pairs. With getters only and no setters, the fields are filled by a parser that writes
 * them directly under these capitalised names.
 */
package com.ixnevex.model.register;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Truck/GetTruckOnlineStudyConfig: key/value entries, "Url" (the learning page) and
 * "Version".
 */
public class StudyModelResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int ErrCode;
    private String ErrMsg;
    private List<DataEntity> Data;

    public int getErrCode() {
        return ErrCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * One configuration pair; nothing indexes them, so a caller finds a setting by scanning Data
     * for its Key.
     */
    public static class DataEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private String Key;
        private String Value;

        public String getKey() {
            return Key;
        }

        public String getValue() {
            return Value;
        }
    }
}
