/*
 * Enumerates the roles a point can play along a route.
 */
package com.ixnevex.model;

public enum PathNodeTypes {
    /**
     * 没指定
     */
    Unspecified,
    /**
     * 起始点
     */
    StartPoint,
    /**
     * 终点
     */
    Destination,
    /**
     * 途经点
     */
    PassNode

}
