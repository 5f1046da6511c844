// Stand-in for Leonids' ParticleModifier: changes a particle by its age in milliseconds.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.ParticleSystem;

public interface ParticleModifier {
    void apply(ParticleSystem.Particle particle, long millis);
}
