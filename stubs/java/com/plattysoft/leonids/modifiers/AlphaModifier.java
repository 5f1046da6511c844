// Stand-in for Leonids' AlphaModifier: fades a particle from one alpha (0-255) to another between
// two ages in milliseconds.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.ParticleSystem;

/**
 * Only the linear fade exists here; Leonids' AlphaModifier also has a constructor that takes an
 * Interpolator.
 */
public class AlphaModifier implements ParticleModifier {
    private final int initialValue;
    private final int finalValue;
    private final long startMillis;
    private final long endMillis;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void apply(ParticleSystem.Particle particle, long millis) {
        if (millis < startMillis) {
            particle.alpha = initialValue;
        } else if (millis >= endMillis) {
            particle.alpha = finalValue;
        } else {
            float f = (millis - startMillis) / (float) (endMillis - startMillis);
            particle.alpha = (int) (initialValue + (finalValue - initialValue) * f);
        }
    }
}
