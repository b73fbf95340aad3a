/*
 * Parses a push poll reply into an optional selected order and two order-list arrays, and reports
 * whether anything worth showing arrived. NewOrders and Orders are required, so a reply lacking
 * either yields false.
 */
package com.ixnevex.model;

import com.ixnevex.shared.Diagnostic;
import com.ixnevex.shared.IJsonable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPushResult implements IJsonable {

	public Object bingle;
	public Object result;
	public OrderDynamic selected;
	public OrderListItem[] newOrders;
	public OrderListItem[] orders;

    public boolean hasAnyItem() {
        // newOrders is not considered. For example, with empty orders, three newOrders and a null
        // selected, the result is false.
        return ((this.orders != null && this.orders.length > 0) || this.selected != null);
    }

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public boolean fromJson(JSONObject j) {
		boolean ok = false;
		if (j != null) {
			try {
				// isNull is true for a missing key as well as for JSON null, so an absent Selected
				// simply clears selected.
				if (j.isNull("Selected")) {
					selected = null;
				} else {
	                selected = new OrderDynamic();
	                selected.fromJson(j.getJSONObject("Selected"));
				}
                // getJSONArray throws when the key is absent. The catch then logs, and ok stays
                // false, with selected already updated.
                JSONArray ar = j.getJSONArray("NewOrders");
                newOrders = new OrderListItem[ar.length()];
                for (int i = 0; i < ar.length(); ++i) {
                    newOrders[i] = new OrderListItem();
                    newOrders[i].fromJson(ar.getJSONObject(i));
                }

                ar = j.getJSONArray("Orders");
                orders = new OrderListItem[ar.length()];
                for (int i = 0; i < ar.length(); ++i) {
                    orders[i] = new OrderListItem();
                    orders[i].fromJson(ar.getJSONObject(i));
                }

                // Both are reset to null on every successful parse; nothing in this method ever
                // fills them.
                result = null;
                bingle = null;
                ok = true;
			} catch (Exception x) {
                Diagnostic.onException(x, "GetPushResult.fromJson()");
			}
		}
		return ok;
	}

}
