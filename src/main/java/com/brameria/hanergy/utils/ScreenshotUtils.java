package com.brameria.hanergy.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenshotUtils {

	private static ScreenshotUtils instance;

	public static ScreenshotUtils getInsance() {
		if (instance == null) {
			instance = new ScreenshotUtils();
		}
		return instance;
	}

	/**
	 * Draws the activity's window into a JPEG on external storage, where the share apps can read
	 * it. Returns the file's path, or null if it could not be written.
	 */
	public String screenshot(Activity activity) {
		try {
			View view = activity.getWindow().getDecorView();
			// The decor view must already be laid out: a zero width or height makes createBitmap
			// throw, and the method returns null.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// One fixed file: every screenshot overwrites the last.
			File file = new File(Environment.getExternalStorageDirectory(), "hanergy/screenshot.jpg");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The bitmap is not used once compressed.
			bitmap.recycle();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
