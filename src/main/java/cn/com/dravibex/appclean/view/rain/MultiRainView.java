/*
 * Animates 40 rain streaks kept in parallel arrays indexed by drop. Each onDraw advances the drops
 * by the elapsed time and, while the view is attached, schedules the next frame. Attaching resets
 * the clock and starts the loop, detaching stops it, and a size change makes the next draw scatter
 * every drop afresh.
 */
package cn.com.dravibex.appclean.view.rain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Rain on the cooling screen: drops fall at their own speeds and start again at the top once
 * they leave the bottom. It animates while the view is attached to a window.
 */
public class MultiRainView extends View {

    private static final int DROP_COUNT = 40;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Per drop: x, y, length and speed (pixels per second). */
    private final float[] x = new float[DROP_COUNT];
    private final float[] y = new float[DROP_COUNT];
    private final float[] length = new float[DROP_COUNT];
    private final float[] speed = new float[DROP_COUNT];
    /**
     * Multiplies the dp values for stroke, length and speed into pixels.
     */
    private final float density;
    /**
     * Whether the drops have positions for the current size. It is cleared on resize.
     */
    private boolean created;
    /**
     * Whether onDraw keeps requesting frames.
     */
    private boolean running;
    /**
     * Uptime of the previous frame, used as the base for the elapsed time.
     */
    private long lastTime;

    public MultiRainView(Context context) {
        this(context, null);
    }

    public MultiRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(0x99FFFFFF);
        paint.setStrokeWidth(1.5f * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        // Restarting the clock keeps the first frame from counting the time spent detached.
        lastTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        created = false;
    }

    private void resetDrop(int i, boolean anywhere) {
        // At least 1, because Random.nextInt needs a positive bound and the size can be zero
        // before layout.
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        // Lengths fall within 8..23 dp and speeds within 300..699 dp per second.
        length[i] = (8 + random.nextInt(16)) * density;
        speed[i] = (300 + random.nextInt(400)) * density;
        x[i] = random.nextInt(w);
        // The first fill spreads drops over the whole height. A respawned drop starts just above
        // the top edge so it slides into view.
        y[i] = anywhere ? random.nextInt(h) : -length[i];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no size there is nowhere to place drops, and no further frame is posted.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!created) {
            for (int i = 0; i < DROP_COUNT; i++) {
                resetDrop(i, true);
            }
            created = true;
        }
        long now = SystemClock.uptimeMillis();
        // A long pause (the view was hidden) moves the drops by at most 100 ms.
        float dt = Math.min(now - lastTime, 100) / 1000f;
        lastTime = now;
        for (int i = 0; i < DROP_COUNT; i++) {
            y[i] += speed[i] * dt;
            // A drop respawns once its top passes the bottom edge.
            if (y[i] > getHeight()) {
                resetDrop(i, false);
            }
            canvas.drawLine(x[i], y[i], x[i], y[i] + length[i], paint);
        }
        // After detach the loop ends with this frame.
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
