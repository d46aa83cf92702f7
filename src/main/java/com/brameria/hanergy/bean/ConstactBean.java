/*
 * Serializable contact entry with name, phone number, sort letters and a checked flag.
 */
package com.brameria.hanergy.bean;

import java.io.Serializable;

public class ConstactBean implements Serializable {
	public String name;
	public String phoneNumber;
	public String sortLetters;
	public boolean isCheck;

}
