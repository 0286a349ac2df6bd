// Stand-in for KJFrame (org.kymjs.aframe) AnnotateUtil, written from this app's callers.
package org.kymjs.aframe.ui;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/** Fills the @BindView fields of an activity or fragment from its view tree. */
public final class AnnotateUtil {
    private AnnotateUtil() {
    }

    public static void initBindView(Activity aty) {
        initBindView(aty, aty.getWindow().getDecorView());
    }

    /** Binds the annotated fields declared by target's class and its superclasses. */
    public static void initBindView(Object target, View root) {
        if (root == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("cannot bind " + c.getName() + "." + field.getName()
                            + " to " + view, e);
                }
                // KJFrame swallows the exception an AdapterView throws on setOnClickListener
                if (bind.click() && view != null && !(view instanceof android.widget.AdapterView)) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
