/* Stand-in for xUtils 2's ViewUtils: injects @ViewInject fields and binds @OnClick methods by reflection. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        // Unlike xUtils, no @ContentView layout is applied, so the activity's views are looked up
        // in whatever content it already set.
        inject(activity, activity, null);
    }

    public static void inject(Object handler, View root) {
        inject(handler, null, root);
    }

    // Walks the handler's class and its superclasses, stopping at the framework's and the JDK's.
    private static void inject(final Object handler, Activity activity, View root) {
        for (Class<?> type = handler.getClass(); type != null && !type.getName().startsWith("android.")
                && !type.getName().startsWith("java."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                View view = viewInject == null ? null : find(activity, root, viewInject.value());
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        // xUtils logs a failed injection and carries on, while this stub throws.
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = find(activity, root, id);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invoke(handler, method, v);
                            }
                        });
                    }
                }
            }
        }
    }

    private static View find(Activity activity, View root, int id) {
        return root != null ? root.findViewById(id) : activity.findViewById(id);
    }

    private static void invoke(Object handler, Method method, View v) {
        try {
            if (method.getParameterTypes().length == 1) {
                method.invoke(handler, v);
            } else {
                method.invoke(handler);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
