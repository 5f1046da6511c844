// Stand-in for AVLoadingIndicatorView: a loading indicator, three dots that pulse in turn while the
// view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are not read here, so the view always shows three gray pulsing dots. The
        // library's view takes its indicator type and colour from indicatorName and
        // indicatorColor.
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w / 6, h / 2);
        long phase = SystemClock.uptimeMillis() % 900;
        for (int i = 0; i < 3; i++) {
            float t = Math.abs(((phase + 900 - i * 150) % 900) / 450f - 1); // 1 → 0 → 1
            paint.setAlpha((int) (90 + 165 * (1 - t)));
            canvas.drawCircle(getPaddingLeft() + w / 6 * (2 * i + 1), getPaddingTop() + h / 2, r * (0.6f + 0.4f * (1 - t)), paint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
