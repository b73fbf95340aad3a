/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.ixnevex.model.home;

public class BadgerRefresh {

}
