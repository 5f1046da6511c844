/*
 * Loads an image from a URL, a drawable resource id or a Drawable into an ImageView through Glide.
 * The default image shows until the load finishes, with no cross-fade. The sized overloads take
 * width and height in dp and convert them to pixels for Glide's override, so the image is decoded
 * to that box.
 */
package cn.com.dravibex.appclean.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.com.dravibex.appclean.R;

import com.bumptech.glide.Glide;

import org.xutils.common.util.DensityUtil;

public class GlideUtils {

	public static void bindImage(Context mContext, ImageView view, String url) {
		Glide.with(mContext).asDrawable()
				.load(url)
				.placeholder(R.drawable.default_image)
				.dontAnimate()
				.into(view);
	}
	
	public static void bindImage(Context mContext, ImageView view, String url, int width, int height) {
		// With density 2.0, for example, a 100 dp width requests about 200 px.
		Glide.with(mContext).asDrawable()
				.load(url)
				.placeholder(R.drawable.default_image)
				.dontAnimate()
				.override(DensityUtil.dip2px(width),DensityUtil.dip2px(height))
				.into(view);
	}
	
	public static void bindImage(Context mContext, ImageView view, int id, int width, int height) {
		Glide.with(mContext).asDrawable()
				.load(id)
				.placeholder(R.drawable.default_image)
				.dontAnimate()
				.override(DensityUtil.dip2px(width),DensityUtil.dip2px(height))
				.into(view);
	}
	
	public static void bindImage(Context mContext, ImageView view, Drawable res, int width, int height) {
		Glide.with(mContext).asDrawable()
				.load(res)
				.placeholder(R.drawable.default_image)
				.dontAnimate()
				.override(DensityUtil.dip2px(width),DensityUtil.dip2px(height))
				.into(view);
	}
}
