/*
 * Describes one image by name, path, size, dimensions, MIME type and add time. Two images count as
 * equal when the paths match, ignoring case, and the add times are identical.
 */
package com.brameria.hanergy.image.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;       //图片的名字
    public String path;       //图片的路径
    public long size;         //图片的大小
    public int width;         //图片的宽度
    public int height;        //图片的高度
    public String mimeType;   //图片的类型
    public long addTime;      //图片的创建时间

    @Override
    public boolean equals(Object o) {
        // An argument of another type makes the cast fail; the trace is printed and equality falls
        // back to identity.
        try {
            ImageItem other = (ImageItem) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
