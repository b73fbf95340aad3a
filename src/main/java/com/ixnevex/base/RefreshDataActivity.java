/*
 * Callback for a screen that reloads its data from a Message.
 */
package com.ixnevex.base;

import android.os.Message;

public interface RefreshDataActivity {
	
	public void refresh(Message message);
}
