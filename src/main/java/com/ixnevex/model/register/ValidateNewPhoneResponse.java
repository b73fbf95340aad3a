/*
 * Serializable response that carries only the fields inherited from CommonBean, adding none.
 */
package com.ixnevex.model.register;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

public class ValidateNewPhoneResponse extends CommonBean implements Serializable {

}
