/*
 * Response that wraps a CommonBean in its d field instead of extending it.
 */
package com.ixnevex.model.user;

import com.ixnevex.model.base.CommonBean;

public class EditUserResponse {
    public CommonBean d;
}
