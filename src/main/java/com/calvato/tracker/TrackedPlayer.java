package com.calvato.tracker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Immutable snapshot of a tracked player's state, computed every client tick.
 */
@Environment(EnvType.CLIENT)
public class TrackedPlayer {

    public final String name;

    // ── Position ──────────────────────────────────────────────────────────────
    public final int x, y, z;
    public final float distance;

    // ── Direction ─────────────────────────────────────────────────────────────
    /** Bearing from world north (-180..180). */
    public final float absoluteAngle;
    /** Bearing minus the bearing the local player faces, yaw + 180 (-180..180). */
    public final float relativeAngle;
    public final String compass;

    // ── Extra ─────────────────────────────────────────────────────────────────
    public final float health;

    /**
     * Every field is final and set only here, so each tick builds a new instance instead of
     * updating one.
     */
    public TrackedPlayer(
            String name,
            int x, int y, int z,
            float distance,
            float absoluteAngle,
            float relativeAngle,
            String compass,
            float health
    ) {
        this.name          = name;
        // Whole block coordinates, while distance comes from exact positions, so the two need not
        // agree.
        this.x             = x;
        this.y             = y;
        this.z             = z;
        this.distance      = distance;
        this.absoluteAngle = absoluteAngle;
        this.relativeAngle = relativeAngle;
        this.compass       = compass;
        this.health        = health;
    }

    public String coordString() {
        return "X:" + x + " Y:" + y + " Z:" + z;
    }

    /** Distance rounded to the nearest integer block. */
    public int distanceInt() {
        // Float rounding with halves going up: 12.5 gives 13.
        return Math.round(distance);
    }
}
