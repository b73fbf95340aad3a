/*
 * Serializable holder for a star count, rate score and rated-order count.
 */
package com.ixnevex.model.rate;

import java.io.Serializable;

public class StarRating implements Serializable{
	public int StarsCount;
	public double RateScore;
	public int RateOrderCount;
}
