/*
 * Holds at most two square-particle explosions, which SetExplosions creates together at two points
 * with their own colours. Update advances only live explosions, Render passes every non-null one
 * to draw, and Reset empties both slots.
 */
package com.lanvoza.bitfall.Game;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public class ExplosionsManager {

    /**
     * Shared by both explosions: 200 particles, size up to 12, a life of 33 update cycles and
     * speed up to 6. Alpha fades instead of the particles shrinking.
     */
    private static final int noParticles = 200;
    private static final int particleSize = 12;
    private static final int particleLifeSpan = 33;
    private static final int particleSpeed = 6;
    private static final boolean particleShrink = false;

    /**
     * Used to render in-game explosions
     */
    private ExplosionManager[] explosions;

    public ExplosionsManager() {
        Reset();
    }

    /**
     * Passing a rectangle makes particles reverse velocity at its edges, keeping each burst inside
     * it.
     */
    public void Update(Rect bRect) {
        for (final ExplosionManager explosionManager : explosions){
            if (explosionManager != null && explosionManager.isAlive()) {
                explosionManager.update(bRect);
            }
        }
    }

    public void Update() {
        for (final ExplosionManager explosionManager : explosions){
            if (explosionManager != null && explosionManager.isAlive()) {
                explosionManager.update();
            }
        }
    }

    /**
     * Dead explosions are still passed to draw, which skips particles that are no longer alive.
     */
    public void Render(Canvas c) {
        for (final ExplosionManager explosionManager : explosions) {
            if (explosionManager != null)
                explosionManager.draw(c);
        }
    }

    /**
     * Always overwrites both slots and discards any explosion still running.
     */
    public void SetExplosions(Point p1, Point p2, int c1, int c2) {

        explosions[0] = new ExplosionManager(
                noParticles, p1.x, p1.y, ExplosionParticle.Shape.Square, c1,
                particleLifeSpan, particleSize, particleSpeed, particleShrink);
        explosions[1] = new ExplosionManager(
                noParticles, p2.x, p2.y, ExplosionParticle.Shape.Square, c2,
                particleLifeSpan, particleSize, particleSpeed, particleShrink);
    }

    /**
     * The constructor also calls this, so explosions is never null; System.gc() only requests a
     * collection.
     */
    public void Reset() {
        explosions = new ExplosionManager[2];
        explosions[0] = null;
        explosions[1] = null;

        // ask the garbage collector to run
        System.gc();
    }
}
