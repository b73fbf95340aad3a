/*
 * Serializable request body that adds no fields to those inherited from CommonBean.
 */
package com.ixnevex.model.register;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

public class ValidateNewPhone extends CommonBean implements Serializable {

}
