/*
 * Runs on the UI thread through View.post and sets the bitmap that IconImageLoader stored on the
 * view.
 */
package com.tencent.ysdk.module.icon.impl.view;

class ImageSetTask implements Runnable {
    final IconImageLoader loader;

    ImageSetTask(IconImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.iconView.iconImage.setImageBitmap(loader.iconView.iconBitmap);
    }
}
