/*
 * Models a points ledger response nested under d. It has the same error, count, total and
 * success-check layout as the phone ledger, but each PointEntity holds only a date, a point amount
 * and a remark.
 */
package com.ixnevex.truck.biz.setting.account.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PointResponse implements Serializable {

	public PointList d;

	public class PointList implements Serializable {
		public boolean isResultSuccess() {
			return (Data != null);
		}

		public boolean isSuccess() {
			return ErrCode == 0;
		}

		public int ErrCode;
		public String ErrMsg;
		public int RecordCount;
		public ArrayList<PointEntity> Data;
		public double TotalAvailable;
		public double TotalCoupons;
		public double TotalPhoneFee;
		public double TotalPoints;

		public class PointEntity implements Serializable {
			private String CreateDate;
			/**
			 * Kept as text; PointAdapter reads its first trimmed character to pick the sign prefix
			 * and the colour.
			 */
			private String Point;
			private String remark;

			public String getRemark() {
				return remark;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public String getCreateDate() {
				return CreateDate;
			}

			public void setCreateDate(String createDate) {
				this.CreateDate = createDate;
			}

			public String getPoint() {
				return Point;
			}

			public void setPoint(String point) {
				this.Point =point;
			}
		}

	}
}
