package com.belritia.xxjcy.support.photoview;

import android.widget.ImageView;

/**
 * The kit's zoom attacher under the app's package.
 */
public class PhotoViewAttacher extends com.belritia.im.kit.widget.photoview.PhotoViewAttacher {

    /**
     * The kit's tap listener, declared here so the app can import it by this class's name.
     */
    public interface OnPhotoTapListener extends com.belritia.im.kit.widget.photoview.PhotoViewAttacher.OnPhotoTapListener {
    }

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
