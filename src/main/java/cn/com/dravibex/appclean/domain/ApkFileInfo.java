/*
 * A FileInfo subtype that keeps its own Drawable icon in a field, with the inherited getter and
 * setter overridden to read and write that field.
 */
package cn.com.dravibex.appclean.domain;

import android.graphics.drawable.Drawable;

import io.pelvivik.filescanner.FileInfo;

public class ApkFileInfo extends FileInfo {
    private Drawable drawableIcon;


    @Override
    public Drawable getDrawableIcon() {
        return drawableIcon;
    }

    @Override
    public void setDrawableIcon(Drawable drawableIcon) {
        this.drawableIcon = drawableIcon;
    }
}
