/*
 * Wraps a paged list of contact entries under the field d, carrying its own error code and message
 * rather than inheriting them from a shared base.
 */
package com.ixnevex.truck.biz.setting.busyer.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SecTruckersResponse implements Serializable {

    public SecTrucks d;

    public class SecTrucks {
        public int ErrCode;
        public String ErrMsg;
        public ArrayList<CargoInfoResponse.CargoInfo> Data;
        public int RecordCount;
        public int PageSize;
    }

}
