/*
 * Shared toast settings: the duration defaults to short, and the layout and text view ids default
 * to zero.
 */
package com.norralix.library.config;

import android.widget.Toast;

public class ToastConfig {
    public static int TOAST_DURATION = Toast.LENGTH_SHORT;
    public static int TOAST_LAYOUT;
    public static int TOAST_TEXT_VIEW_ID;
}
