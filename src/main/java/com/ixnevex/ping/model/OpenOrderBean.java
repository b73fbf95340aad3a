/*
 * Plain holder of a title, name, number, content text and an integer flag.
 */
package com.ixnevex.ping.model;

public class OpenOrderBean {
    public String content;
    public int flag;
    public String name;
    public String number;
    public String title;
}
