package com.ixnevex.truck.demonservice;

import com.baidu.mapapi.model.LatLng;

public class LatLngLocal implements Cloneable{

	public LatLngLocal(double lat, double lng,long tt) {
		this.Lat = lat;
		this.Lng = lng;
		this.Tt = tt;
	}

	private double Lat;

	private double Lng;
	
	private long Tt;
	
	public LatLng toLatLng(){
		LatLng latlng = new LatLng(Lat, Lng);
		return latlng;
	}
	
	/**
	 * Tt holds the capture time in epoch milliseconds. A shallow copy is enough because every
	 * field is a primitive.
	 */
	@Override
	public LatLngLocal clone(){
		LatLngLocal local = null;  
        try{  
        	local = (LatLngLocal)super.clone();  
        }catch(CloneNotSupportedException e){   
            e.printStackTrace();  
        }  
        return local;  
	}
}
