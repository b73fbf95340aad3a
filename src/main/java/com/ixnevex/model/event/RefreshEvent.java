/*
 * Event holding flags and an optional result string; each constructor sets at most one of isFinish
 * or alipayResult and leaves the other fields at their defaults. isWithDraw changes only through
 * its setter, and isBindSuccess is a public field assigned directly.
 */
package com.ixnevex.model.event;

public class RefreshEvent {
	private boolean isWithDraw = false;
	private boolean isFinish;
	public RefreshEvent(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public RefreshEvent() {
	}
	public boolean isFinish() {
		return isFinish;
	}
	public void setIsFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public boolean isWithDraw() {
		return isWithDraw;
	}
	public void setIsWithDraw(boolean isWithDraw) { 
		this.isWithDraw = isWithDraw;
	}
	/**
	 * 是否绑定成功
	 */
	public boolean isBindSuccess = false;
	public String alipayResult;
	public RefreshEvent(String alipayResult){
		this.alipayResult = alipayResult;
	}
}
