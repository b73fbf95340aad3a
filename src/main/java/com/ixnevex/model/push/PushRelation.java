/*
 * Subclass of CommonBean adding no fields or methods of its own.
 */
package com.ixnevex.model.push;

import com.ixnevex.model.base.CommonBean;

public class PushRelation extends CommonBean {
}
