// Stand-in for KJFrame (org.kymjs.aframe) ActivityUtils, written from this app's callers.
package org.kymjs.aframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Starts activities; callers finish() themselves when they need to. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * Only starts the activity; KJFrame's skipActivity also calls finish() on aty, which this stub
     * leaves to callers.
     */
    public static void skipActivity(Activity aty, Class<?> cls) {
        aty.startActivity(new Intent(aty, cls));
    }

    public static void skipActivity(Activity aty, Intent it) {
        aty.startActivity(it);
    }

    public static void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
        aty.startActivity(intent(aty, cls, extras));
    }

    public static void skipActivityForResult(Activity aty, Class<?> cls, int requestCode) {
        aty.startActivityForResult(new Intent(aty, cls), requestCode);
    }

    public static void skipActivityForResult(Activity aty, Class<?> cls, int requestCode, Bundle extras) {
        aty.startActivityForResult(intent(aty, cls, extras), requestCode);
    }

    private static Intent intent(Activity aty, Class<?> cls, Bundle extras) {
        Intent it = new Intent(aty, cls);
        if (extras != null) {
            it.putExtras(extras);
        }
        return it;
    }
}
