package com.lanvoza.bitfall.Game;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

/**
 * An ExplosionManager object simulates a burst of fireworks like on a real fireworks.
 *
 * <br><br>Explosion simulationg classes included:
 * <ul><li>	{@link ExplosionManager}: primary object to construct necessary attributes and wrap
 *  the explosion particles in a cohesive class.
 * <li>{@link ExplosionParticle}: individual pixels making up the fire work explosion
 * <li>{@link ExplosionsManager}: class used to control the rendering of all of the explosion objects.
 * </ul>
 *
 */

class ExplosionManager {
    /**
     * This explosion is still running, not all particles have finished dying yet
     */
    private static final int STATE_ALIVE = 0;
    /**
     * This explosion has died, all particles have faded
     */
    private static final int STATE_DEAD = 1;
    /**
     * One explosion owns its particles; it is dead only once every particle is dead, and after
     * that it stays dead.
     */
    private static final String TAG = ExplosionManager.class.getSimpleName();

    /**
     * The array of particles for this explosion. The number and properties of
     * these particles creates the illusion that this is an explosion, rather than anything else.
     */
    private final ExplosionParticle[] particles;
    /**
     * The state of this explosion, which is either STATE_ALIVE or STATE_DEAD
     */
    private int state;

    /**
     * Construct an explosion with the given horiztonal and vertical center point. The number of
     * particles used to draw the explosion are given by the numParticles parameter. The number of
     * particles can affect the performance of the game, clients should take care not to overload
     * the system with too many explosions all at one time.
     *
     * <br><br>This constructor uses some default values for the age (28) and maximum size (12)
     * of the explosion particles
     *
     * @param numParticles	number of particles to draw for the explosion
     * @param x				horizontal center of the explosion
     * @param y				vertical center of the explosion
     * @param shape			drawing shape of the explosion particles
     */
    private ExplosionManager(int numParticles, int x, int y, ExplosionParticle.Shape shape) {
        // The shorter constructor gives every particle the ExplosionParticle defaults: white,
        // lifetime 28, size 12, speed 12, no shrink.
        Log.d(TAG, "Explosion created at " + x + "," + y);
        state = STATE_ALIVE;
        // With numParticles of 0 the explosion is marked dead on its first update.
        particles = new ExplosionParticle[numParticles];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new ExplosionParticle(x, y, shape);
        }
    }

    /**
     * Construct an explosion with the given horiztonal and vertical center point. The number of
     * particles used to draw the explosion are given by the numParticles parameter. The number of
     * particles can affect the performance of the game, clients should take care not to overload
     * the system with too many explosions all at one time.
     *
     * @param numParticles	number of particles to draw for the explosion
     * @param x				horizontal center of the explosion
     * @param y				vertical center of the explosion
     * @param shape			drawing shape of the explosion particles
     * @param colour		colour of the explosion particles
     * @param age			lifetime of the explosion particles
     * @param size			maximum size of the explosion particles
     * @param speed			maximum speed of the explosion particles
     * @param doShrink		whether the explosion particles shrink over time
     */
    public ExplosionManager(int numParticles, int x, int y, ExplosionParticle.Shape shape,
                            int colour, int age, int size, int speed, boolean doShrink) {
        Log.d(TAG, "Explosion created at " + x + "," + y);
        state = STATE_ALIVE;
        // Every particle gets the same settings; each one still picks its own random size,
        // velocity and chance of being black.
        particles = new ExplosionParticle[numParticles];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new ExplosionParticle(x, y, shape, colour, age, size, speed, doShrink);
        }
    }

    /**
     * @return true if the explosion particles are still burning
     */
    public boolean isAlive() {
        return state == STATE_ALIVE;
    }

    /**
     * @return true if the explosion particles have died out
     */
    public boolean isDead() {
        return state == STATE_DEAD;
    }

    /**
     * Update the state of the individual explosion particles. Each time the update() method is called
     * on this explosion, it will change the state of all the particles it contains. If the entire
     * set of particles die out, the state of this explosion will be changed to STATE_DEAD, after
     * which point it cannot return to the "alive" state again.
     */
    public void update() {
        // allDead is checked only after the pass over the particles, so the explosion is marked
        // dead one update after its last particle dies.
        if (state != STATE_DEAD) {
            boolean allDead = true;

            for (final ExplosionParticle particle : particles) {
                if (particle.isAlive()) {
                    allDead = false;
                    particle.update();
                }
            }

            if (allDead) {
                state = STATE_DEAD;
            }
        }
    }

    /**
     * Like update(), but each live particle first bounces off the edges of bRect.
     */
    public void update(Rect bRect) {
        if (state != STATE_DEAD) {
            boolean allDead = true;

            for (final ExplosionParticle particle : particles) {
                if (particle.isAlive()) {
                    allDead = false;
                    particle.update(bRect);
                }
            }

            if (allDead) {
                state = STATE_DEAD;
            }
        }
    }

    /**
     * Draw the individual explosion particles based on their position, size, and color
     * for this instant in time. If an individual particle is still alive, it will be drawn on the
     * canvas. Otherwise it will be ignored until a new explosion occurs.
     *
     * @param canvas the canvas to draw the particles on
     */
    public void draw(Canvas canvas) {
        // Dead particles are skipped, so a finished explosion draws nothing but can still be
        // passed to draw safely.
        for (final ExplosionParticle particle : particles){
            if (particle.isAlive()) {
                particle.draw(canvas);
            }
        }
    }
}
