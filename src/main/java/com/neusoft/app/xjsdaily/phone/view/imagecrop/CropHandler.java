package com.neusoft.app.xjsdaily.phone.view.imagecrop;

import android.app.Activity;
import android.net.Uri;

/**
 * Crop Handler interface, used to receive crop results
 */

public interface CropHandler {

    /**
     * Supplies the settings the crop request is built from.
     */
    CropParams getCropParams();

    void onPhotoCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);

    Activity getContext();
}
