/*
 * Downloads the icon picture on the background thread that IconView.loadIconImage starts, decodes
 * it, stores the bitmap on the view and posts ImageSetTask to show it; a failed decode leaves the
 * view unchanged and exceptions are only printed.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

class IconImageLoader implements Runnable {
    final IconView iconView;
    final String url;

    IconImageLoader(IconView iconView, String url) {
        this.iconView = iconView;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            URL imageUrl = new URL(url);
            InputStream is = imageUrl.openStream();
            Bitmap bm = BitmapFactory.decodeStream(is);
            is.close();
            if (bm != null) {
                iconView.iconBitmap = bm;
                // Posted because a view may only be changed on the thread that created it.
                iconView.iconImage.post(new ImageSetTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
