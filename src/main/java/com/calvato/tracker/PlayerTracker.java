/*
 * Each call to tick reads the local player's position and yaw, walks the players loaded in the
 * client world, and builds a TrackedPlayer snapshot, keyed by display name, for every other player
 * who is within the distance limit and passes the optional name filter. Entries not refreshed
 * during that pass are then evicted, so the map holds only the latest pass. Changing the target,
 * toggling and reloading all empty the map, so results gathered under old settings don't linger
 * until the next tick.
 */
package com.calvato.tracker;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_638;
import net.minecraft.class_742;

/**
 * Scans the loaded client-world players every tick and caches tracking data.
 */
@Environment(EnvType.CLIENT)
public class PlayerTracker {

    // ── Config ────────────────────────────────────────────────────────────────

    /** Maximum tracking range in blocks. */
    private int trackingDistance = 256;

    /** Username of a specific player to focus on (null = track all). */
    private String targetPlayerName = null;

    /** Whether tracking is currently active. */
    private boolean trackingEnabled = true;

    // ── State ─────────────────────────────────────────────────────────────────

    private final Map<String, TrackedPlayer> trackedPlayers = new ConcurrentHashMap<>();

    // ── Tick ──────────────────────────────────────────────────────────────────

    public void tick(class_310 client) {
        // Returning here leaves the map untouched; toggle already emptied it when tracking was
        // switched off.
        if (!trackingEnabled) return;

        class_638 world = client.field_1687;
        // With no world or no local player there is nothing to measure from, so the previous
        // entries are kept as they are.
        if (world == null || client.field_1724 == null) return;

        double px = client.field_1724.method_23317();
        double py = client.field_1724.method_23318();
        double pz = client.field_1724.method_23321();
        float  pYaw = client.field_1724.method_36454();

        Set<String> seen = new HashSet<>();

        for (class_742 player : world.method_18456()) {
            // A reference check skips the local player, so it is never tracked as its own target.
            if (player == client.field_1724) continue;

            String name = player.method_5477().getString();

            // Skip if focusing on a different player
            if (targetPlayerName != null && !name.equalsIgnoreCase(targetPlayerName)) continue;

            double dx = player.method_23317() - px;
            double dy = player.method_23318() - py;
            double dz = player.method_23321() - pz;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // The limit uses the full 3D distance, height included; a player exactly at the limit
            // is still kept.
            if (dist > trackingDistance) continue;

            // Bearing measured clockwise from north (-Z). Yaw 0 faces south, so the way the local
            // player faces has bearing yaw + 180; straight ahead gives 0, to the right 90.
            double absAngle = Math.toDegrees(Math.atan2(dx, -dz));
            // Example: a target due east (dx 10, dz 0) has bearing 90; with yaw 0 (facing south)
            // the result is 90 - 180 = -90, meaning the target is to the left.
            float  relAngle = class_3532.method_15393((float) (absAngle - (pYaw + 180)));
            String compass  = getCompassDirection(absAngle);

            class_2338 bp = player.method_24515();
            TrackedPlayer tp = new TrackedPlayer(
                    name,
                    bp.method_10263(), bp.method_10264(), bp.method_10260(),
                    (float) dist, (float) absAngle, relAngle, compass,
                    player.method_6032()
            );

            // Putting by name replaces last tick's snapshot, so two players sharing a display name
            // end up as a single entry.
            trackedPlayers.put(name, tp);
            seen.add(name);
        }

        // Evict entries for players that left range / disconnected
        trackedPlayers.keySet().retainAll(seen);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private String getCompassDirection(double angle) {
        // Normalise to [0, 360)
        double a = ((angle % 360) + 360) % 360;
        // Each sector spans 45° centred on its direction, so N covers both ends and also needs the
        // final return; for example, -100 normalises to 260 and yields W.
        if (a <  22.5) return "N";
        if (a <  67.5) return "NE";
        if (a < 112.5) return "E";
        if (a < 157.5) return "SE";
        if (a < 202.5) return "S";
        if (a < 247.5) return "SW";
        if (a < 292.5) return "W";
        if (a < 337.5) return "NW";
        return "N";
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public Collection<TrackedPlayer> getTrackedPlayers() {
        // The view wraps the live map values, so callers see later ticks' changes and cannot
        // modify the map.
        return Collections.unmodifiableCollection(trackedPlayers.values());
    }

    public TrackedPlayer getSpecificTarget() {
        // Returns null both when no target is set and when the target is not in range this tick.
        if (targetPlayerName == null) return null;
        // Ignores case, the same rule the tick's filter uses.
        for (TrackedPlayer p : trackedPlayers.values()) {
            if (p.name.equalsIgnoreCase(targetPlayerName)) return p;
        }
        return null;
    }

    public int        getTrackingDistance() { return trackingDistance; }
    public String     getTargetPlayerName() { return targetPlayerName; }
    public boolean    isTrackingEnabled()   { return trackingEnabled;  }

    public void setTrackingDistance(int blocks) {
        // Clamped to 1..999999, so 0 becomes 1.
        this.trackingDistance = Math.max(1, Math.min(blocks,999999));
    }

    public void setTargetPlayer(String name) {
        this.targetPlayerName = name;
        // The map is cleared so players who no longer match the filter vanish at once instead of
        // staying until the next tick.
        trackedPlayers.clear();
    }

    public void clearTarget() {
        this.targetPlayerName = null;
        trackedPlayers.clear();
    }

    public void toggle() {
        this.trackingEnabled = !this.trackingEnabled;
        if (!trackingEnabled) trackedPlayers.clear();
    }

    public void reload() {
        trackedPlayers.clear();
        // Reload re-enables tracking but keeps the distance and the target.
        this.trackingEnabled = true;
    }
}
