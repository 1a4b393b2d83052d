/*
 * Sets an ImageView's drawable from a resource id in one call.
 */
package com.belbelio.edu.american.conversation.util;

import android.widget.ImageView;

public class UIUtil {

    public static void setImageResource(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }
}
