/*
 * Holds the current user's identity and city. save writes them as attributes of a single User
 * element in the app-private file user.xml, and load reads the same five attribute names back.
 * cleanup clears the identity and saves. JSON covers only ID, name and phone, and isLogined
 * depends only on the phone number.
 */
package com.ixnevex.model;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.ixnevex.shared.IJsonable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class User implements IJsonable, Serializable
{
	/**
	 * A mutable static field; each new instance copies whatever value it holds at construction
	 * time.
	 */
	public static String DefaultCity = "上海";
	
	public String ID;
	
	public String name;
	
	public String phoneNumber;
	
	public String device;
	
	public String activeCity = DefaultCity;

	public boolean isLogined()
	{
		return this.phoneNumber!=null&& !"".equals(this.phoneNumber);
	}

	/**
	 * Uses the first non-empty of these: the name; then the first seven phone characters plus
	 * "****" (e.g. "13812345678" gives "1381234****"); then the fixed label followed by the ID
	 * from its sixth character on; otherwise the label alone.
	 */
	public String getDisplayName()
	{
		return this.name!=null&& !"".equals(this.name)?
				this.name
				: this.phoneNumber!=null&& !"".equals(this.phoneNumber) ?
					this.phoneNumber.substring(0, Math.min(this.phoneNumber.length(), 7))+"****" 
					: this.ID!=null&& !"".equals(this.ID)?
						"未登记用户"+this.ID.substring(Math.min(this.ID.length(), 5)) 
						: "未登记用户";
	}

	public void save(Context ctx)
	{
		try
		{
			// MODE_PRIVATE overwrites the file on every save. Null fields are written as "", so
			// after load they come back as "" rather than null.
			FileOutputStream fs = ctx.openFileOutput("user.xml", Context.MODE_PRIVATE);
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(fs, "UTF-8");
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "User");
			xml.attribute(null, "ID", ID == null ? "" : this.ID);
			xml.attribute(null, "Name", this.name == null ? "" : this.name);
			xml.attribute(null, "PhoneNumber", this.phoneNumber == null ? "" : this.phoneNumber);
			xml.attribute(null, "DeviceID", device == null ? "" : device);
			xml.attribute(null, "City", activeCity == null ? "" : activeCity);
			xml.endTag(null, "User");
			xml.endDocument();
			fs.close();
		}
		catch(Exception e)
		{
			Log.d("save", "user.xml", e);
		}
	}
	
	/**
	 * device is left unchanged. The method returns true whether or not save succeeded.
	 */
	public boolean cleanup(Context ctx)
	{
		ID = "";
		name = "";
		phoneNumber = "";
		activeCity = DefaultCity;
		
		save(ctx);
		return true;
	}

	/**
	 * Returns false if the file is missing or cannot be parsed. ID, name and phone are reset to
	 * null first, so a failed load leaves them null; device and activeCity keep their prior values
	 * when their attributes are absent.
	 */
	public boolean load(Context ctx)
	{
		boolean r = true;
		ID = null;
		name = null;
		phoneNumber = null;
		FileInputStream in = null;
		try
		{
			XmlPullParser xml = Xml.newPullParser();
			in = ctx.openFileInput("user.xml");
			xml.setInput(in, "UTF-8");
			// Every User start tag is processed, so a later element overrides the values from an
			// earlier one.
			for (int eventType = xml.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next())
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					String tag = xml.getName();
					if ("User".equals(tag))
					{
						for (int i = 0; i < xml.getAttributeCount(); i++)
						{
							tag = xml.getAttributeName(i);
							if ("ID".equals(tag))
								ID = xml.getAttributeValue(i);
							else if ("Name".equals(tag))
								name = xml.getAttributeValue(i);
							else if ("PhoneNumber".equals(tag))
								phoneNumber = xml.getAttributeValue(i);
							else if ("DeviceID".equals(tag))
								device = xml.getAttributeValue(i);
							else if ("City".equals(tag))
								activeCity = xml.getAttributeValue(i);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			r = false;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		return r;
	}

	@Override
	public JSONObject toJson()
	{
		JSONObject obj = null;
		try
		{
			obj = new JSONObject().put("ID", this.ID)
					.put("Name", this.name)
					.put("PhoneNumber", this.phoneNumber);
		}
		catch(Exception e)
		{
			
		}
		return obj;
	}

	/**
	 * A missing key or a null argument throws inside the try and yields false. Fields read before
	 * the failure keep their new values.
	 */
	@Override
	public boolean fromJson(JSONObject j)
	{
		boolean r = false;
		try
		{
			this.ID = j.getString("ID");
			this.name = j.getString("Name");
			this.phoneNumber = j.getString("PhoneNumber");
			r = true;
		}
		catch(Exception e)
		{
			
		}
		return r;
	}

}
