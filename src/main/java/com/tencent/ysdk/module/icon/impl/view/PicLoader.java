/*
 * A Runnable for a worker thread. It opens the URL that getUrl gives, decodes the picture, stores
 * the bitmap through keepBitmap, and posts setImageBitmap to the ImageView's thread. Subclasses
 * change only those two hooks, as ClickPicLoader does.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the icon's picture on a worker thread, keeps it on the IconInfo and shows it on the UI
 * thread. A null decode or any exception leaves the current image unchanged.
 */
class PicLoader implements Runnable {
    final IconInfo iconInfo;
    final ImageView imageView;

    PicLoader(IconInfo iconInfo, ImageView imageView) {
        this.iconInfo = iconInfo;
        this.imageView = imageView;
    }

    String getUrl() {
        return iconInfo.picUrl;
    }

    void keepBitmap(Bitmap bitmap) {
        iconInfo.picBitmap = bitmap;
    }

    @Override
    public void run() {
        // try-with-resources closes the stream on success and on failure. new URL throws for a
        // null or malformed URL, and the catch below takes that too.
        try (InputStream is = new URL(getUrl()).openStream()) {
            final Bitmap bm = BitmapFactory.decodeStream(is);
            if (bm != null) {
                keepBitmap(bm);
                // Views may only be touched on the UI thread, so the bitmap is handed over with
                // post. The IconInfo field is written here on the worker thread.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bm);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
