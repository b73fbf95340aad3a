/*
 * A truck-driver user that extends User with a truck number, truck type, login name and a verified
 * flag. The JSON mapping adds TruckNo and TruckType to whatever the parent handles, and Verified
 * is only read. save and load persist a subset of fields in the app-private file user.xml as
 * attributes on a single User element, using the same attribute names both ways. cleanup clears
 * the truck fields before delegating to the parent.
 */
package com.ixnevex.model;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.ixnevex.shared.Diagnostic;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class TruckUser extends User {

    public String truckNo;
    public String truckType;
    public String loginName;
    /**
     * Read only from JSON. save does not write it and load does not reset it, so after load it
     * keeps its current value.
     */
    public boolean verified = false;
    // ================================ OVERRIDES ================================
    @Override
    public boolean cleanup(Context vCtx) {
        // Cleared to empty strings, not null; loginName and verified are left unchanged.
        truckNo = "";
        truckType = "";
        return super.cleanup(vCtx);
    }
    @Override
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            // If super.toJson() returns null, the put throws NullPointerException, which is
            // swallowed, so any failure yields null.
            json = super.toJson()
                    .put("TruckNo", truckNo)
                    .put("TruckType", truckType);
        }
        catch (Exception e) {}
        return json;
    }
    @Override
    public boolean fromJson(JSONObject vJson) {
    	boolean done = false;
		// The parent parse runs first; if it fails, no truck field is read and false is returned.
		// TruckNo and TruckType are required.
		if (super.fromJson(vJson)) {
			try {
				truckNo = vJson.getString("TruckNo");
				truckType = vJson.getString("TruckType");
				// Verified is optional: absent or JSON null gives false, and otherwise its boolean
				// value is used.
				verified = (vJson.has("Verified") && !vJson
						.isNull("Verified"))
						&& vJson.getBoolean("Verified");
				done = true;
			} catch (Exception e) {
				Diagnostic.onException(e, "TruckUser.from Json");
			}
		}
		return done;
    }
    // =============================== XML SERIALIZES ===============================
    @Override
    public void save(Context vCtx) {
        try {
            final String FILE = "user.xml";
            // MODE_PRIVATE replaces the file's contents on each save.
            FileOutputStream fileOS = vCtx.openFileOutput(FILE, Context.MODE_PRIVATE);
            XmlSerializer xmlSerializer = Xml.newSerializer();
            xmlSerializer.setOutput(fileOS, "UTF-8");
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "User");
            // Null fields are written as empty attribute values, so after load they come back as
            // empty strings rather than null, ID included.
            xmlSerializer.attribute(null, "ID", ID == null ? "" : ID);
            xmlSerializer.attribute(null, "Name", name == null ? "" : name);
            xmlSerializer.attribute(null, "PhoneNumber", phoneNumber == null ? "" : phoneNumber);
            xmlSerializer.attribute(null, "DeviceID", device == null ? "" : device);
            xmlSerializer.attribute(null, "City", activeCity == null ? "" : activeCity);
            xmlSerializer.attribute(null, "TruckType", truckType == null ? "" : truckType);
            xmlSerializer.attribute(null, "TruckNo", truckNo == null ? "" : truckNo);
            xmlSerializer.endTag(null, "User");
            xmlSerializer.endDocument();
            fileOS.close();
        } catch (Exception ex) {
            // Failures are only logged; save returns nothing, so callers cannot tell that it
            // failed.
            Log.d("save", "user.xml", ex);
        }
    }

    @Override
    public boolean load(Context vCtx) {
        final String FILE = "user.xml";
        // Fields are reset before reading, so a missing file or attribute leaves ID null and the
        // others empty. device and activeCity are not reset and keep their current values.
        ID = null;
        name = "";
        phoneNumber = "";
        truckType = "";
        truckNo = "";
        // Stays true unless an exception occurs, so a file with no User element still returns true
        // with the reset defaults.
        boolean result = true;
        FileInputStream inps = null;
        try {
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            inps = vCtx.openFileInput(FILE);
            parser.setInput(inps, "UTF-8"); //设置输入流 并指明编码方式
            // The first nextTag skips whitespace and throws on text or other non-tag content, which
            // ends parsing through the catch below.
            int eventType = parser.nextTag();
            // Walks every event until the end of the document. Only START_TAG events named User
            // are handled, their attributes are matched by name, and unknown attributes are
            // ignored; a second User element would overwrite the first.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = parser.getName();
                        if ("User".equals(nodeName)) {
                            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                String attName = parser.getAttributeName(i);
                                if ("ID".equals(attName)) {
                                    ID = parser.getAttributeValue(i);
                                } else if ("Name".equals(attName)) {
                                    name = parser.getAttributeValue(i);
                                } else if ("PhoneNumber".equals(attName)) {
                                    phoneNumber = parser.getAttributeValue(i);
                                } else if ("DeviceID".equals(attName)) {
                                    device = parser.getAttributeValue(i);
                                } else if ("City".equals(attName)) {
                                    activeCity = parser.getAttributeValue(i);
                                } else if ("TruckType".equals(attName)) {
                                    truckType = parser.getAttributeValue(i);
                                } else if ("TruckNo".equals(attName)) {
                                    truckNo = parser.getAttributeValue(i);
                                }
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
         } catch (Exception vEx) {
            // A missing file, where openFileInput throws, or malformed XML returns false.
            // Attributes already read keep their values.
            result =  false;
        } finally {
            // The stream is closed whether parsing succeeded or not, and errors from close are
            // ignored.
            if (inps != null) {
                try {
                    inps.close();
                } catch (Exception e) {}
            }
        }
        return result;
    }
}
