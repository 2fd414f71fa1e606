// Stand-in for the me.iwf.photopicker library (not served): the intent that opens the picker screen.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * setPhotoCount does nothing here; the library caps picks.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    // The picker always returns one photo, the count the app asks for.
    public void setPhotoCount(int photoCount) {
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }
}
