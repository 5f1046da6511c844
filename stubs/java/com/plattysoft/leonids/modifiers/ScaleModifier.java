// Stand-in for Leonids' ScaleModifier: scales a particle from one factor to another between two
// ages in milliseconds.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.ParticleSystem;

/**
 * Only linear scaling exists here; Leonids' ScaleModifier also has a constructor that takes an
 * Interpolator.
 */
public class ScaleModifier implements ParticleModifier {
    private final float initialValue;
    private final float finalValue;
    private final long startMillis;
    private final long endMillis;

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void apply(ParticleSystem.Particle particle, long millis) {
        if (millis < startMillis) {
            particle.scale = initialValue;
        } else if (millis >= endMillis) {
            particle.scale = finalValue;
        } else {
            float f = (millis - startMillis) / (float) (endMillis - startMillis);
            particle.scale = initialValue + (finalValue - initialValue) * f;
        }
    }
}
