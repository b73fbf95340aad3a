/*
 * Holds the single text string for one grid item, set at construction.
 */
package com.ixnevex.ping.model;

/**
 * GridView 的item的model
 */
public class GridViewItemBean {
    
    public String itemContent;
    
    public GridViewItemBean(String itemContent) {
        this.itemContent = itemContent;
    }
}
