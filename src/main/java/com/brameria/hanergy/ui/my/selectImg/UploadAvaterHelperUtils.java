package com.brameria.hanergy.ui.my.selectImg;

import android.app.Activity;

/**
 * Avatar helper of the profile screens. The picker they open (image.ui.ImageGridActivity) always
 * picks one picture and needs no setup, so there is nothing for it to do yet.
 */
public class UploadAvaterHelperUtils {

	/**
	 * The activity is accepted but not kept.
	 */
	public UploadAvaterHelperUtils(Activity activity) {
	}
}
