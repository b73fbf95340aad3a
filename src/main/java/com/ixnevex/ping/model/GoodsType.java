/*
 * Mutable holder for a goods name plus vehicle length and load strings, written and read only
 * through setters and getters that store values unchanged.
 */
package com.ixnevex.ping.model;

//货类型
public class GoodsType {

	private String GoodsName;
	private String CarLong;
	private String CarLoad;
	
	public void setGoodsName(String name) {
		this.GoodsName = name;
	}

	public void setCarLong(String data) {
		this.CarLong = data;
	}

	public void setCarLoad(String data) {
		this.CarLoad = data;
	}
	
	public String getCarLong() {
		return CarLong;
	}

	public String getCarLoad() {
		return CarLoad;
	}

	public String getGoodsName() {
		return GoodsName;
	}
}
