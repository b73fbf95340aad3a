/*
 * Serializable response holding a single public boolean flag, d.
 */
package com.ixnevex.model.push;

import java.io.Serializable;

public class LocationResponse implements Serializable{
    public boolean d;
}
