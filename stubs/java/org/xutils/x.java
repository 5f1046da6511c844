// Stand-in for xUtils3's x: x.image().bind loads a picture (path or URL) into an ImageView through
// Glide, with the ImageOptions mapped to Glide's size, placeholder, error, crop and rounded corners.
package org.xutils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import org.xutils.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public final class x {
    private static final ImageManager IMAGE = new ImageManager();

    private x() {
    }

    public static ImageManager image() {
        return IMAGE;
    }

    public static class ImageManager {
        /**
         * Images load through Glide here, with the options turned into a Glide request. xUtils
         * loads and caches images with its own loader and needs x.Ext.init before use, which this
         * stub does not.
         */
        public void bind(ImageView view, String url, ImageOptions options) {
            RequestOptions request = new RequestOptions();
            if (options.getWidth() > 0 && options.getHeight() > 0) {
                request = request.override(options.getWidth(), options.getHeight());
            }
            if (options.getLoadingDrawableId() != 0) {
                request = request.placeholder(options.getLoadingDrawableId());
            }
            if (options.getFailureDrawableId() != 0) {
                request = request.error(options.getFailureDrawableId());
            }
            List<Transformation<Bitmap>> transforms = new ArrayList<>();
            if (options.isCrop()) {
                transforms.add(new CenterCrop());
            }
            if (options.getRadius() > 0) {
                transforms.add(new RoundedCorners(options.getRadius()));
            }
            if (!transforms.isEmpty()) {
                request = request.transform(new MultiTransformation<>(transforms));
            }
            if (options.getImageScaleType() != null) {
                view.setScaleType(options.getImageScaleType());
            }
            Glide.with(view).load(url).apply(request).into(view);
        }
    }
}
