// Stand-in for Glide's RequestOptions: how a loaded image is fitted into its view.
package com.bumptech.glide.request;

import android.widget.ImageView;

public class RequestOptions {

    private ImageView.ScaleType scaleType;

    public RequestOptions centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
