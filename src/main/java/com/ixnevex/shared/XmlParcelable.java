/*
 * Lets an object write itself as XML to a given XmlSerializer.
 */
package com.ixnevex.shared;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface XmlParcelable
{
	public boolean writeXml(XmlSerializer xser) throws IOException;
}
