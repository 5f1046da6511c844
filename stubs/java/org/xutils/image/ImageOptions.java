// Stand-in for xUtils3's ImageOptions: how x.image() shows a picture (size, corner radius, crop,
// scale type, loading and failure drawables).
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {
    int width;
    int height;
    int radius;
    boolean crop;
    ImageView.ScaleType scaleType;
    int loadingDrawableId;
    int failureDrawableId;

    private ImageOptions() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isCrop() {
        return crop;
    }

    public ImageView.ScaleType getImageScaleType() {
        return scaleType;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public Builder setRadius(int radius) {
            options.radius = radius;
            return this;
        }

        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
