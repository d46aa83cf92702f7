/* Stand-in for ShareSDK's Platform: a share reports its result to the listener on the main thread,
   complete with the shared parameters, or an error when the image to share is not there. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    /** The platform the last share went to and what it was handed (the real service opens that app with it). */
    public static String lastShared;
    public static HashMap<String, Object> lastParams;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        final String path = (String) params.map.get("imagePath");
        lastShared = name;
        lastParams = params.map;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (path != null && !new File(path).isFile()) {
                    listener.onError(Platform.this, ACTION_SHARE, new FileNotFoundException(path));
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params.map));
                }
            }
        });
    }

    /**
     * Empty in this stub. ShareSDK's removeAccount clears the platform's stored authorization.
     */
    public void removeAccount(boolean removeCookie) {
    }

    public static class ShareParams {
        final HashMap<String, Object> map = new HashMap<String, Object>();

        public void setTitle(String title) {
            map.put("title", title);
        }

        public void setImagePath(String imagePath) {
            map.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            map.put("shareType", shareType);
        }
    }
}
