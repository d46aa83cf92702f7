/*
 * Wraps one Phone record of id, number and remarks; Phone is a non-static inner class, so each
 * Phone instance is tied to an enclosing response.
 */
package com.brameria.hanergy.bean;

import java.io.Serializable;

public class SystemPhoneResponse implements Serializable {
	public class Phone implements Serializable {
		public String id;
		public String phone;
		public String remark;
		public String remark1;
		public String remark2;
		public String remark3;
	}

	public Phone systemPhone;
}
