/*
 * Location on a map: coordinates, altitude, zoom and address fields, with setters that return this
 * so calls can be chained. backupAddress saves the current address into the prev fields before
 * updateFromMapStatus takes the position from the map and clears the address, so the earlier
 * address can be shown again. The class writes itself as XML attributes and as JSON, and reads
 * JSON back through set with the zoom fixed at 15. The @Id field marks the database key.
 */
package com.ixnevex.model.common.order;

import cn.fenriria.xutils.db.annotation.Id;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.ixnevex.model.common.Diagnostic;
import com.ixnevex.model.common.util.XmlParcelable;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;
import org.xmlpull.v1.XmlSerializer;

public class LocationInfo implements Cloneable, XmlParcelable, IJsonable, Serializable {

	@Id
	private int ID;
	public String country;
	public double latitude;
	public double longitude;
	public double altitude;
	public String address;
	public String area;
	public String province;
	public String city;
	public String addressName;

	// 上次库存的不随用户滚动地图变化的地址
	// 在用户输入前把原来在这里的地址保留在此处，以便需要时恢复显示
	public String prevAddress;
	public String prevAddressName;

	/**
	 * Neither toJson nor fromJson carries this value.
	 */
	public float zoom;

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		ID = id;
	}

	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}

	/**
	 * 将已有地址记录到上次刷新过的地址
	 */
	public LocationInfo backupAddress() {
		// A null or empty address leaves the prev fields as they are, so the last non-empty
		// address survives repeated map moves.
		if (address != null && !address.equals("")) {
			prevAddress = address;
			prevAddressName = addressName;
		}
		return this;
	}

	/**
	 * 重新设置为地图准备的地理定位信息
	 */
	public LocationInfo updateFromMapStatus(MapStatus mapStatus) {
		// Sets altitude to 0 and the address and name to null, not to empty strings as the
		// three-argument set does.
		return backupAddress().set(mapStatus.target.latitude,
				mapStatus.target.longitude, 0, mapStatus.zoom, null, null);
	}

	/**
	 * 重新设置坐标，将地址信息清空
	 */
	public LocationInfo set(double lat, double lng, float z) {
		this.latitude = lat;
		this.longitude = lng;
		this.altitude = 0;
		this.address = "";
		this.addressName = "";
		this.zoom = z;
		return this;
	}

	public LocationInfo set(double lat, double lng, double alt, float z,
			String address, String addressName) {
		this.latitude = lat;
		this.longitude = lng;
		this.altitude = alt;
		this.address = address;
		this.addressName = addressName;
		this.zoom = z;
		return this;
	}

	/**
	 * Copies only the six values that set takes; ID, country, area, province, city and the prev
	 * fields stay at their defaults.
	 */
	public LocationInfo copy() {
		return new LocationInfo().set(latitude, longitude, altitude, zoom,
				address, addressName);
	}

	@Override
	public boolean writeXml(XmlSerializer xo) throws IOException {
		xo.attribute(null, "Latitude", Double.toString(latitude));
		xo.attribute(null, "Longitude", Double.toString(longitude));
		xo.attribute(null, "Altitude", Double.toString(altitude));
		xo.attribute(null, "Zoom", Float.toString(zoom));
		xo.attribute(null, "Address", address);
		xo.attribute(null, "AddressName", addressName);
		return false;
	}

	public JSONObject toJson() {
		JSONObject content = null;
		try {
			// Writes the coordinates as numbers and leaves out country, city and zoom. Province
			// and Area are written, but fromJson does not read them.
			content = new JSONObject().put("Latitude", latitude)
					.put("Longitude", longitude).put("Altitude", altitude)
					.put("Address", address).put("Province", province)
					.put("Area", area).put("AddressName", addressName);
		} catch (Exception ex) {
			Diagnostic.onException(ex, null);
		}
		return content;
	}

	public boolean fromJson(JSONObject jobj) {
		if (jobj == null) {
			return false;
		}
		try {
			set(jobj.getDouble("Latitude"), jobj.getDouble("Longitude"),
					jobj.getDouble("Altitude"), 15, jobj
							.getString("Address"), jobj
							.getString("AddressName"));
			return true;
		} catch (Exception ex) {
			Diagnostic.onException(ex, null);
		}
		return false;
	}

	// 地址转换为上海本地地址
	public void makeLocalAddress() {
		// Addresses of three characters or fewer stay as they are; for example 上海市浦东新区 becomes
		// 浦东新区.
		if (address == null || address.length() <= 3) {
			return;
		} else if ("上海市".equals(address.substring(0, 3))) {
			address = address.substring(3);
		}
	}

	public String toString() {
		// Longitude is printed first, and %f gives six decimal places.
		return String.format("(%f,%f) %s %s", longitude, latitude, address,
				addressName);
	}

}
