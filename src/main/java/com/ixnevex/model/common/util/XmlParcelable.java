/*
 * Contract for objects that write themselves as XML through an XmlSerializer and return a success
 * flag.
 */
package com.ixnevex.model.common.util;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface XmlParcelable {
    public boolean writeXml(XmlSerializer serializer) throws IOException;
}
