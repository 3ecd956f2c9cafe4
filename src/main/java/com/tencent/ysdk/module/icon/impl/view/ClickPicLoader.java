/*
 * Reuses PicLoader's download and display, changing only which URL is read and which IconInfo
 * field keeps the bitmap.
 */
package com.tencent.ysdk.module.icon.impl.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Like PicLoader, for the picture shown on click.
 */
class ClickPicLoader extends PicLoader {

    ClickPicLoader(IconInfo iconInfo, ImageView imageView) {
        super(iconInfo, imageView);
    }

    @Override
    String getUrl() {
        return iconInfo.clickPicUrl;
    }

    @Override
    void keepBitmap(Bitmap bitmap) {
        iconInfo.clickBitmap = bitmap;
    }
}
