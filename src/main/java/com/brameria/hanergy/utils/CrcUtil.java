package com.brameria.hanergy.utils;

import java.util.zip.CRC32;

public class CrcUtil {

	/**
	 * CRC-32 of the UTF-8 bytes of timeStamp + imei + uid + json, as lower-case hex.
	 */
	public static String getCrc(String timeStamp, String imei, String uid, String json) throws Exception {
		CRC32 crc = new CRC32();
		// A null argument enters the concatenation as the text "null".
		crc.update((timeStamp + imei + uid + json).getBytes("UTF-8"));
		// The hex has no leading zeros, so a CRC of 0x00ABCDEF gives the six digits "abcdef".
		return Long.toHexString(crc.getValue());
	}
}
