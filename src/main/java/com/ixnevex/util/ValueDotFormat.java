package com.ixnevex.util;

/**
 * Package-private, so only types in com.ixnevex.util can implement or refer to it.
 */
interface ValueDotFormat
{
	String getFormattedValue(float value);
}
