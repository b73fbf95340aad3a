/*
 * Response carrying a list of TruckTypeNew entries in Data, alongside CommonBean's fields.
 */
package com.ixnevex.model.register;

import com.ixnevex.model.base.CommonBean;

import java.util.List;

public class TruckTypeResponse extends CommonBean {
    public List<TruckTypeNew> Data;
}
