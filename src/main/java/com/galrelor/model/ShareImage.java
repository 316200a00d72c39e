/*
 * A share payload holding a bitmap to be shared as an image.
 */
package com.galrelor.model;

import android.graphics.Bitmap;

/**
 * 分享图片
 */
public class ShareImage extends ShareInfo {

    public Bitmap image;

    public ShareImage(Bitmap image) {
        this.image = image;
    }
}
