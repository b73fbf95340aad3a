/*
 * User data response whose d holds a LoginDataBean directly, unlike the nested d.data in
 * LoginResponse.
 */
package com.ixnevex.model.user;

import com.ixnevex.model.base.CommonBean;

import java.io.Serializable;

public class UserResponse extends CommonBean implements Serializable {

	private static final long serialVersionUID = 1L;


	public LoginResponse.LoginDataBean d;
}
