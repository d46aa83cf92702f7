/*
 * Holds one image folder: its name, path, cover image and image list. Two folders count as equal
 * when both path and name match, ignoring case.
 */
package com.brameria.hanergy.image.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    @Override
    public boolean equals(Object o) {
        // If the argument is not an ImageFolder, the cast throws, the trace is printed, and the
        // check falls back to identity comparison.
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
