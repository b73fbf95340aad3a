/*
 * Adds no members of its own; its content is whatever CommonBean defines.
 */
package com.ixnevex.model.order;

import com.ixnevex.model.base.CommonBean;

public class DoRushResponse extends CommonBean {
}
