/*
 * Serializable description of one receipt image: width, height, name, path, local File and id.
 */
package com.ixnevex.ping.model;

import java.io.File;
import java.io.Serializable;

/**
 * 一张回单图的相关信息
 *
 */
public class ReceiptPhoto implements Serializable
{
    public int width;
    public int height;
    public String name;
    public String pathName;
    public File file;
    public String id;
}
