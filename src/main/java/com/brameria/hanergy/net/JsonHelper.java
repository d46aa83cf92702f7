/*
 * Wraps one shared Gson instance, created lazily through a holder class, to turn objects into JSON
 * text and back. Conversion errors are printed and yield null instead of propagating.
 */
package com.brameria.hanergy.net;

import com.google.gson.Gson;

/**
 * Json解析器
 *
 */
public class JsonHelper {

    private JsonHelper() {
        super();
    }

    private static class SingleGson {
        private final static Gson gson = new Gson();
    }

    public static Gson getInstence() {

        return SingleGson.gson;
    }

    /**
     * java的对象转换为json的字符串
     */
    public static String objectToJson(Object object) {
        // Stays null when serialization throws, so callers get null rather than an exception.
        String json = null;
        try {
            json = getInstence().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * json的字符串转换为对应的java对象
     */
    public static <T> T jsonToObject(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = getInstence().fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}
