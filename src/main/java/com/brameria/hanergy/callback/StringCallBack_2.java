/*
 * Single-method listener that is passed two String values together through onCommit.
 */
package com.brameria.hanergy.callback;

public interface StringCallBack_2 {
	public void onCommit(String value1, String value2);

}
