// Stand-in for Leonids' ParticleSystem: particles of one drawable drawn in a view laid over the
// activity's content. Speeds are in dp per millisecond, accelerations in dp per ms², angles in
// degrees clockwise from the positive x axis, rotation speed in degrees per second. oneShot
// sends a burst that ends after timeToLive; emit keeps emitting until the activity finishes or its
// window goes. A main-thread tick about every 16 ms moves the particles.
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Leonids' ParticleSystem has stopEmitting and cancel, but nothing here ends emit early: emission
 * stops only when the activity is finishing or the overlay view leaves its window.
 */
public class ParticleSystem {

    /** One particle: its motion, and the alpha (0-255) and scale the modifiers set. */
    public static class Particle {
        public int alpha = 255;
        public float scale = 1f;
        float x0, y0, vx, vy, rotation0, x, y, rotation;
        long born;
    }

    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final float dp;
    private final Random random = new Random();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();

    private boolean byComponents;
    private float speedMin, speedMax, angleMin, angleMax;
    private float vxMin, vxMax, vyMin, vyMax;
    private float ax, ay, rotationSpeed;
    private int rotationMin, rotationMax;

    private ViewGroup parent;
    private View field;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private long startTime;
    private boolean running;
    private float emitterX, emitterY;
    private int perSecond;
    private int emitted;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = ContextCompat.getDrawable(activity, drawableRedId).mutate();
        this.timeToLive = timeToLive;
        this.dp = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        byComponents = false;
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = minAngle;
        this.angleMax = maxAngle;
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        byComponents = true;
        vxMin = speedMinX;
        vxMax = speedMaxX;
        vyMin = speedMinY;
        vyMax = speedMaxY;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        ax = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        ay = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        rotationMin = minAngle;
        rotationMax = maxAngle;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** Sends numParticles (at most maxParticles) at once from the centre of the emitter view. */
    public void oneShot(View emitter, int numParticles) {
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        start(location[0] + emitter.getWidth() / 2f, location[1] + emitter.getHeight() / 2f);
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            spawn(0);
        }
        run();
    }

    /** Emits particlesPerSecond from the window point (x, y), at most maxParticles alive at once. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond) {
        start(emitterX, emitterY);
        perSecond = particlesPerSecond;
        run();
    }

    private void start(float windowX, float windowY) {
        parent = activity.findViewById(android.R.id.content);
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        emitterX = windowX - location[0];
        emitterY = windowY - location[1];
        field = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                int w = half(drawable.getIntrinsicWidth()), h = half(drawable.getIntrinsicHeight());
                drawable.setBounds(-w, -h, w, h);
                for (Particle p : particles) {
                    canvas.save();
                    canvas.translate(p.x, p.y);
                    canvas.rotate(p.rotation);
                    canvas.scale(p.scale, p.scale);
                    drawable.setAlpha(p.alpha);
                    drawable.draw(canvas);
                    canvas.restore();
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                stop();
            }
        };
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void run() {
        startTime = SystemClock.uptimeMillis();
        running = true;
        handler.postDelayed(tick, 16);
    }

    private void tick() {
        if (!running) {
            return;
        }
        if (activity.isFinishing()) {
            finish();
        } else {
            update(SystemClock.uptimeMillis() - startTime);
            handler.postDelayed(tick, 16);
        }
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void finish() {
        stop();
        parent.removeView(field);
    }

    private void spawn(long now) {
        Particle p = new Particle();
        p.born = now;
        p.x0 = p.x = emitterX;
        p.y0 = p.y = emitterY;
        if (byComponents) {
            p.vx = between(vxMin, vxMax);
            p.vy = between(vyMin, vyMax);
        } else {
            double speed = between(speedMin, speedMax), angle = Math.toRadians(between(angleMin, angleMax));
            p.vx = (float) (speed * Math.cos(angle));
            p.vy = (float) (speed * Math.sin(angle));
        }
        p.rotation0 = p.rotation = between(rotationMin, rotationMax);
        for (ParticleModifier m : modifiers) {
            m.apply(p, 0);
        }
        particles.add(p);
    }

    private void update(long now) {
        if (perSecond > 0) {
            while (emitted <= now * perSecond / 1000) {
                if (particles.size() < maxParticles) {
                    spawn(now);
                }
                emitted++;
            }
        }
        for (Iterator<Particle> it = particles.iterator(); it.hasNext(); ) {
            Particle p = it.next();
            long t = now - p.born;
            if (t > timeToLive) {
                it.remove();
                continue;
            }
            p.x = p.x0 + (p.vx * t + ax * t * t / 2) * dp;
            p.y = p.y0 + (p.vy * t + ay * t * t / 2) * dp;
            p.rotation = p.rotation0 + rotationSpeed * t / 1000;
            for (ParticleModifier m : modifiers) {
                m.apply(p, t);
            }
        }
        field.invalidate();
        if (perSecond == 0 && particles.isEmpty()) {
            finish();
        }
    }

    private int half(int size) {
        return size > 0 ? size / 2 : (int) (8 * dp);
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
