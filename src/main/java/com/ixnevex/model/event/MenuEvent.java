/*
 * Event carrying a single public boolean flag, set by its constructor.
 */
package com.ixnevex.model.event;

public class MenuEvent {
	   
	public boolean AlipayPrePayIsOpen;
	
	public MenuEvent(boolean AlipayPrePayIsOpen) {
		this.AlipayPrePayIsOpen = AlipayPrePayIsOpen;
	}
	   
}
