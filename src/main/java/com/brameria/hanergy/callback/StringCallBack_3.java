/*
 * Single-method listener that is passed three String values together through onCommit.
 */
package com.brameria.hanergy.callback;

public interface StringCallBack_3 {
	public void onCommit(String value1, String value2, String value3);
	
}
