// Stand-in for KJFrame (org.kymjs.aframe) BindView, written from this app's callers.
package org.kymjs.aframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Binds a field to the view with the given id; click=true makes the owner its OnClickListener. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int id();

    boolean click() default false;
}
