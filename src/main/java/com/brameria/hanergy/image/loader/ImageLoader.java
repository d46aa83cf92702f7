package com.brameria.hanergy.image.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Implementations must be serializable because this interface extends Serializable; width and
 * height are the requested display size.
 */
public interface ImageLoader extends Serializable {

    /**
     * 对外界暴露加载图片的方法
     *
     * @param activity  显示图片的activity
     * @param path      图片的加载路径
     * @param imageView 封装图片的imageView
     * @param width     需要显示的宽度
     * @param height    需要显示的高度
     */
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /**
     * 清除内存缓存
     */
    public void clearMemoryCache();
}
