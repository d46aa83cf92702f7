/*
 * Shrinks image files above a size threshold: getBitmap decodes them at reduced resolution,
 * compressImage re-encodes them as JPEG at falling quality toward 40 KB, and the result is cached
 * on external storage. Outputs are named by the MD5 of the source path plus its extension, and an
 * existing file under that name is reused without compressing again, even if the source changed.
 * When no compression is needed or the output is empty, the original path or file is returned.
 */
package com.brameria.hanergy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ZipUtils {
    /**
     * Directory under the external storage root where compressed copies are cached.
     */
    public static final String file_path_zip = "/hanergy/zipfile";

    public static String zipImage(String file_path) {
        File file = new File(file_path);
        //如果图片小于40kb那么就不压缩了
        if (file.length() / 1024 <= 40) {
            // The KB count is integer-divided, so files below 41984 bytes count as 40 KB or less;
            // a missing file has length 0 and also ends here.
            Log.e("aa", "图片小于50kb，不压缩");
        } else {
            Log.e("aa", "图片大于50kb，压缩");
            // 压缩文件目录
            String now_file_path = Environment.getExternalStorageDirectory().getPath() + file_path_zip;
            File now_file = new File(now_file_path);
            if (!now_file.exists()) {
                now_file.mkdirs();
            }

            String[] names = new File(file_path).getName().split("\\.");

            // A name with no dot keeps the whole name as its extension; the written data is JPEG
            // whatever the extension says.
            now_file_path = now_file_path + "/" + MD5Utils.getMD5(file_path) + "." + names[names.length - 1];
            File now_file2 = new File(now_file_path);
            if (!now_file2.exists()) {
                Bitmap bitmap = getBitmap(file_path, 480, 800);
                compressImage(bitmap,now_file_path);
            }
            // compressImage writes nothing when the bitmap is null, so an empty or missing output
            // falls back to the original path.
            if (now_file2.length() > 0) {
                file_path = now_file_path;
            }
        }
        return file_path;
    }

    public static File zipSmallImage(File bitmap_file) {
        File file = bitmap_file;
        Log.e("aa", "file.length()=" + file.length() / 1024);
        //如果图片小于10kb那么就不压缩了
        if (file.length() / 1024 <= 10) {
            // Same flow as zipImage(String) with a 10 KB threshold; its cache name uses the
            // absolute path, so a file that zipImage already compressed under that same path is
            // reused here.
            Log.e("aa", "图片小于50kb，不压缩");
        } else {
            Log.e("aa", "图片大于50kb，压缩");
            // 压缩文件目录
            String now_file_path = Environment.getExternalStorageDirectory().getPath() + file_path_zip;
            File now_file = new File(now_file_path);
            if (!now_file.exists()) {
                now_file.mkdirs();
            }

            String[] names = bitmap_file.getName().split("\\.");
            now_file_path = now_file_path + "/" + MD5Utils.getMD5(bitmap_file.getAbsolutePath()) + "." + names[names.length - 1];
            File now_file2 = new File(now_file_path);
            if (!now_file2.exists()) {
                Bitmap bitmap = getBitmap(bitmap_file.getAbsolutePath(), 480, 800);
                compressImage(bitmap,now_file_path);
            }
            if (now_file2.length() > 0) {
                file = now_file2;
            }
        }
        return file;
    }

    public static ArrayList<String> zipImage(ArrayList<String> file_paths) {
        ArrayList<String> new_file_paths = new ArrayList<String>();
        // 依次遍历每一个文件路径
        for (String file_path : file_paths) {
            // Output keeps the input order, one entry per path.
            new_file_paths.add(zipImage(file_path));
        }
        return new_file_paths;
    }

    /**
     * 按目标尺寸计算inSampleSize并加载缩小后的bitmap
     */
    public static Bitmap getBitmap(String file_path, int width, int height) {
        Bitmap bitmap = null;
        try {
            File file = new File(file_path);
            if (!file.exists()) {
                return null;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first decode fills only outWidth and outHeight without allocating pixels; the
            // second, after inJustDecodeBounds is cleared, decodes for real.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file_path, opts);
            // 重新设置
            opts.inJustDecodeBounds = false;
            int srcWidth = opts.outWidth;
            int srcHeight = opts.outHeight;
            // 计算inSampleSize
            int inSampleSize = 1;
            // Only the longer side is checked against its limit, e.g. 2000×1000 against width 480
            // gives 2000 / 480 = 4; a square or small image keeps 1, and the decoder rounds other
            // values down to a power of two.
            if (srcWidth > srcHeight && srcWidth > width) {
                // 宽大于高
                inSampleSize = opts.outWidth / width;
            } else if (srcHeight > srcWidth && srcHeight > height) {
                // 高大于宽
                inSampleSize = opts.outHeight / height;
            }
            // 至少为1
            if (inSampleSize <= 0) {
                inSampleSize = 1;
            }
            opts.inSampleSize = inSampleSize;
            // 生成缩放比例的bitmap
            bitmap = BitmapFactory.decodeFile(file_path, opts);
        } catch (Exception e) {
        }

        // A missing file or any decode error yields null.
        return bitmap;
    }

    public static void compressImage(Bitmap image,String file_path) {
        try {
            // A null image throws at the first compress, before any file is created, and the
            // exception is only printed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Starts at quality 100 and lowers it by 5 until the JPEG fits in 40 KB (integer KB)
            // or quality reaches 0.
            int options = 100;
            // 判断大小如果大于40kb，就质量压缩
            while (baos.toByteArray().length / 1024 > 40 && options > 0) {
                baos.reset();
                // 质量压缩方法，把结果存入baos中
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // 每次递减5
                options -= 5;
            }
            File file = new File(file_path);
            if (!file.exists()) {
                file.createNewFile();
            }
            Log.e("aa", "file:" + file.length());
            // Writes at the quality reached by the loop. Since the loop decrements after
            // compressing, this is 5 below the last size tested, and never below 0.
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, options, out);
            out.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
