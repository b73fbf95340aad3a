/*
 * Turns an object into a map of named values for a list row.
 */
package com.ixnevex.shared;

import java.util.HashMap;

public interface IListItemData {
	HashMap<String, Object> toListItemData();
}
