/*
 * Loads images into an ImageView with Picasso, each overload passing the url through
 * RequestURL.server first and showing a placeholder while loading. When the url is null or empty,
 * or a requested size is not positive, the call does nothing, leaving the view's current image in
 * place.
 */
package com.brameria.hanergy.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.net.request.RequestURL;
import com.squareup.picasso.Picasso;

public class PicassoUtils {
	public static void load(String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(MyApplication.context).load(RequestURL.server(url)).placeholder(R.mipmap.ic_launcher).into(imageView);
		}
	}

	/**
	 * Same as the two-argument load, but with the caller's placeholder resource instead of the
	 * launcher icon.
	 */
	public static void load(String url, ImageView imageView, int defaultImg) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(MyApplication.context).load(RequestURL.server(url)).placeholder(defaultImg).into(imageView);
		}
	}

	public static void load(String url, int size, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && size > 0) {
			// Resizes to a size-by-size square, which stretches non-square images since no crop is
			// applied.
			Picasso.with(MyApplication.context).load(RequestURL.server(url)).placeholder(R.mipmap.ic_launcher).resize(size, size).into(imageView);
		}
	}

	public static void load(String url, int width, int height, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
			Picasso.with(MyApplication.context).load(RequestURL.server(url)).placeholder(R.mipmap.ic_launcher).resize(width, height).into(imageView);
		}
	}

	public static void loadCenterCrop(String url, ImageView imageView) {
		if (!TextUtils.isEmpty(url)) {
			Picasso.with(MyApplication.context).load(RequestURL.server(url)).placeholder(R.mipmap.ic_launcher).centerCrop().into(imageView);
		}
	}

	public static void loadCenterCrop(String url, int size, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && size > 0) {
			// resize comes before centerCrop because the crop fills the target size set by resize.
			Picasso.with(MyApplication.context).load(RequestURL.server(url)).placeholder(R.mipmap.ic_launcher).resize(size, size).centerCrop().into(imageView);
		}
	}

	public static void loadCenterCrop(String url, int width, int height, ImageView imageView) {
		if (!TextUtils.isEmpty(url) && width > 0 && height > 0) {
			Picasso.with(MyApplication.context).load(RequestURL.server(url)).placeholder(R.mipmap.ic_launcher).resize(width, height).centerCrop().into(imageView);
		}
	}
}
