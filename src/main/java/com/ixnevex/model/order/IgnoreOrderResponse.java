/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.ixnevex.model.order;

public class IgnoreOrderResponse {
}
