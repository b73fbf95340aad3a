/*
 * Two timing modes for an order: immediate, or scheduled ahead.
 */
package com.ixnevex.model;

// 即时／预约
public enum OrderSchedule {
    Immediate, Schedule
}
