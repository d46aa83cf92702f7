/*
 * Single-method listener that is passed one String value through onCommit.
 */
package com.brameria.hanergy.callback;

public interface StringCallBack_1 {
	public void onCommit(String value1);

}
