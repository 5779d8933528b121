/*
 * Draws the tracker's state on the HUD every frame. It shows one of three things: a left-hand list
 * of up to eight tracked players, a centred focus panel when the tracker reports a specific
 * target, or an animated "Scanning" box when a target name is set but nobody is in range. render
 * is registered as the HUD callback and reads the shared PlayerTracker on each call. It draws
 * nothing while the client fields it checks are null, while field_1842 is true, or while tracking
 * is disabled. Direction arrows are filled triangles drawn row by row and rotated by each player's
 * relative angle, which getSmoothedAngle eases per player name using a map kept across frames.
 */
package com.calvato.hud;

import com.calvato.tracker.PlayerTracker;
import com.calvato.tracker.TrackedPlayer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class TrackHudRenderer {

    /**
     * Shared with the tick handler and commands; this class only reads from it.
     */
    private final PlayerTracker tracker;

    // Panel layout constants
    private static final int PANEL_X = 4;
    private static final int PANEL_Y = 4;
    private static final int PANEL_WIDTH = 200;
    /**
     * Height of one list row, including the one-pixel divider and a one-pixel gap below it.
     */
    private static final int ENTRY_HEIGHT = 54;
    /**
     * Caps the side list; players beyond the first eight in the collection's iteration order are
     * not drawn, though /tm list still prints them.
     */
    private static final int MAX_ENTRIES = 8;

    // Colors
    private static final int COLOR_BG          = 0xCC0A0A0F;
    private static final int COLOR_BORDER       = 0xFF00FF88;
    private static final int COLOR_HEADER       = 0xFF00FF88;
    private static final int COLOR_NAME         = 0xFFFFFFFF;
    private static final int COLOR_COORDS       = 0xFFAADDFF;
    private static final int COLOR_DIST         = 0xFFFFCC44;
    private static final int COLOR_COMPASS      = 0xFFFF6644;
    /**
     * The 0x88 alpha makes the divider line semi-transparent over the row backgrounds.
     */
    private static final int COLOR_DIVIDER      = 0x8800FF88;
    private static final int COLOR_ARROW        = 0xFFFFFFFF;

    // Target tracking focus panel
    private static final int COLOR_TARGET_BG     = 0xCC001A0A;
    private static final int COLOR_TARGET_BORDER = 0xFF44FF88;

    // Smooth angle storage (keyed by player name)
    private final Map<String, Float> smoothAngles = new HashMap<>();

    public TrackHudRenderer(PlayerTracker tracker) {
        this.tracker = tracker;
    }

    public void render(class_332 ctx, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Returns before any drawing, so no panel appears while the client is in one of these
        // states.
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (client.field_1690.field_1842) return;
        if (!tracker.isTrackingEnabled()) return;

        Collection<TrackedPlayer> players = tracker.getTrackedPlayers();
        class_327 tr = client.field_1772;
        int screenWidth = ctx.method_51421();

        // With nobody in range, the scanning box is drawn only when a target name is set;
        // otherwise the HUD stays empty.
        if (players.isEmpty()) {
            if (tracker.getTargetPlayerName() != null) {
                renderScanningPanel(ctx, tr);
            }
            return;
        }

        // Side panel
        renderSidePanel(ctx, tr, players);

        // Target focus panel (if specific target active)
        TrackedPlayer specific = tracker.getSpecificTarget();
        // The focus panel is drawn after the side list and only when the tracker reports a
        // specific target.
        if (specific != null) {
            renderTargetFocusPanel(ctx, tr, specific, screenWidth);
        }
    }

    private void renderSidePanel(class_332 ctx, class_327 tr, Collection<TrackedPlayer> players) {
        int count = Math.min(players.size(), MAX_ENTRIES);
        // 18 pixels for the header, 54 per row and 4 of padding; with three players that gives 18
        // + 162 + 4 = 184.
        int panelH = 18 + count * ENTRY_HEIGHT + 4;

        // Panel background
        ctx.method_25294(PANEL_X - 2, PANEL_Y - 2, PANEL_X + PANEL_WIDTH + 2, PANEL_Y + panelH + 2, COLOR_BG);
        drawBorderRect(ctx, PANEL_X - 2, PANEL_Y - 2, PANEL_X + PANEL_WIDTH + 2, PANEL_Y + panelH + 2, COLOR_BORDER);

        // Header with distance indicator
        drawText(ctx, tr, "CALVATO  [" + tracker.getTrackingDistance() + "m]", PANEL_X + 3, PANEL_Y + 3, COLOR_HEADER, true);
        ctx.method_25294(PANEL_X, PANEL_Y + 13, PANEL_X + PANEL_WIDTH, PANEL_Y + 14, COLOR_HEADER);

        // Rows start at 17, just below the header rule drawn at rows 13 to 14.
        int y = PANEL_Y + 17;
        int i = 0;
        for (TrackedPlayer p : players) {
            if (i >= MAX_ENTRIES) break;
            renderPlayerEntry(ctx, tr, p, PANEL_X, y, PANEL_WIDTH);
            y += ENTRY_HEIGHT;
            i++;
        }
    }

    private void renderPlayerEntry(class_332 ctx, class_327 tr, TrackedPlayer p, int x, int y, int w) {
        // equalsIgnoreCase returns false for a null argument, so no row is highlighted when no
        // target is set.
        boolean isTarget = p.name.equalsIgnoreCase(tracker.getTargetPlayerName());

        // Entry background, with a border for the target
        if (isTarget) {
            ctx.method_25294(x, y, x + w, y + ENTRY_HEIGHT - 2, 0xCC002211);
            drawBorderRect(ctx, x, y, x + w, y + ENTRY_HEIGHT - 2, COLOR_TARGET_BORDER);
        } else {
            ctx.method_25294(x, y, x + w, y + ENTRY_HEIGHT - 2, 0x88050510);
        }

        int arrowCX = x + 14;
        int arrowCY = y + 26;
        int arrowR = 10;

        // The raw angle is passed through smoothing, so the arrow swings gradually toward a new
        // direction instead of jumping.
        renderArrow(ctx, arrowCX, arrowCY, arrowR, getSmoothedAngle(p.name, p.relativeAngle));

        int tx = x + 30;
        drawText(ctx, tr, (isTarget ? "> " : "") + p.name, tx, y + 3, isTarget ? COLOR_TARGET_BORDER : COLOR_NAME, true);
        drawText(ctx, tr, p.coordString(), tx, y + 14, COLOR_COORDS, false);
        drawText(ctx, tr, p.distanceInt() + "m  " + p.compass, tx, y + 25, COLOR_DIST, false);
        drawText(ctx, tr, "-> " + p.compass, tx + 80, y + 25, COLOR_COMPASS, false);

        // Divider
        ctx.method_25294(x, y + ENTRY_HEIGHT - 3, x + w, y + ENTRY_HEIGHT - 2, COLOR_DIVIDER);
    }

    private void renderTargetFocusPanel(class_332 ctx, class_327 tr, TrackedPlayer p, int screenWidth) {
        int panelW = 240;
        int panelH = 70;
        // Centres the panel horizontally; on a 480-pixel-wide screen, px = 240 - 120 = 120.
        int px = (screenWidth / 2) - (panelW / 2);
        int py = 4;

        ctx.method_25294(px - 2, py - 2, px + panelW + 2, py + panelH + 2, COLOR_TARGET_BG);
        drawBorderRect(ctx, px - 2, py - 2, px + panelW + 2, py + panelH + 2, COLOR_TARGET_BORDER);
        drawCornerAccents(ctx, px - 2, py - 2, px + panelW + 2, py + panelH + 2, COLOR_HEADER);

        String title = "TRACKING: " + p.name.toUpperCase();
        // The title's pixel width is measured so it can be centred inside the 240-pixel panel.
        int titleW = tr.method_1727(title);
        drawText(ctx, tr, title, px + (panelW - titleW) / 2, py + 3, COLOR_HEADER, true);

        int arrowCX = px + 26;
        int arrowCY = py + 42;
        renderArrow(ctx, arrowCX, arrowCY, 16, getSmoothedAngle(p.name, p.relativeAngle));

        int tx = px + 50;
        drawText(ctx, tr, "X:" + p.x + "  Y:" + p.y + "  Z:" + p.z, tx, py + 22, COLOR_COORDS, true);
        drawText(ctx, tr, p.distanceInt() + " blocks away  [" + p.compass + "]", tx, py + 35, COLOR_DIST, true);
        drawText(ctx, tr, p.compass, tx, py + 48, COLOR_COMPASS, true);
    }

    private void renderScanningPanel(class_332 ctx, class_327 tr) {
        int px = PANEL_X;
        int py = PANEL_Y;
        int panelW = 220;
        int panelH = 28;
        ctx.method_25294(px - 2, py - 2, px + panelW + 2, py + panelH + 2, COLOR_BG);
        drawBorderRect(ctx, px - 2, py - 2, px + panelW + 2, py + panelH + 2, COLOR_BORDER);
        long time = System.currentTimeMillis();
        // (time / 400) % 4 runs from 0 to 3 and changes every 400 ms, so the dots cycle through
        // one to four.
        String dots = ".".repeat((int)((time / 400) % 4) + 1);
        drawText(ctx, tr, "Scanning for " + tracker.getTargetPlayerName() + dots, px + 4, py + 4, COLOR_HEADER, true);
        drawText(ctx, tr, "Distance: " + tracker.getTrackingDistance() + " blocks", px + 4, py + 14, COLOR_COORDS, false);
    }

    // Utility: draw text with optional shadow
    private void drawText(class_332 ctx, class_327 tr, String str, int x, int y, int color, boolean shadow) {
        ctx.method_51433(tr, str, x, y, color, shadow);
    }

    private void renderArrow(class_332 ctx, int cx, int cy, int r, float angleDeg) {
        double rad = Math.toRadians(angleDeg);
        double sin = Math.sin(rad);
        // Negating the cosine makes 0 degrees point up, because screen y grows downward; at 90
        // degrees, sin is 1 and the tip lands at cx + r, to the right.
        double cos = -Math.cos(rad);

        int tipX = cx + (int)(sin * r);
        int tipY = cy + (int)(cos * r);
        // The base centre sits opposite the tip at half the radius, which gives the arrow its
        // length of 1.5 r.
        int baseX = cx - (int)(sin * r * 0.5);
        int baseY = cy - (int)(cos * r * 0.5);
        int hw = r / 3;
        // The two base corners are offset perpendicular to the tip direction by r / 3, which is 3
        // pixels for r = 10.
        int leftX  = baseX + (int)(Math.cos(rad) * hw);
        int leftY  = baseY + (int)(Math.sin(rad) * hw);
        int rightX = baseX - (int)(Math.cos(rad) * hw);
        int rightY = baseY - (int)(Math.sin(rad) * hw);

        drawFilledTriangle(ctx, tipX, tipY, leftX, leftY, rightX, rightY, COLOR_ARROW);
        ctx.method_25294(cx - 1, cy - 1, cx + 1, cy + 1, COLOR_HEADER);
    }

    private void drawFilledTriangle(class_332 ctx, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        // These three swaps sort the vertices so that y1 <= y2 <= y3, which the row loop below
        // relies on.
        if (y1 > y2) { int tx=x1,ty=y1; x1=x2;y1=y2;x2=tx;y2=ty; }
        if (y1 > y3) { int tx=x1,ty=y1; x1=x3;y1=y3;x3=tx;y3=ty; }
        if (y2 > y3) { int tx=x2,ty=y2; x2=x3;y2=y3;x3=tx;y3=ty; }

        int totalH = y3 - y1;
        // A triangle with every vertex on one row has no height and is skipped, which also
        // prevents division by zero below.
        if (totalH == 0) return;
        for (int i = 0; i <= totalH; i++) {
            // Rows past the middle vertex interpolate along edge 2 to 3; when y2 equals y1 the top
            // edge is flat, so every row uses that second half.
            boolean secondHalf = i > y2 - y1 || y2 == y1;
            int segH = secondHalf ? y3 - y2 : y2 - y1;
            if (segH == 0) continue;
            float alpha = (float)i / totalH;
            float beta  = (float)(i - (secondHalf ? y2 - y1 : 0)) / segH;
            int ax = (int)(x1 + (x3 - x1) * alpha);
            int bx = secondHalf ? (int)(x2 + (x3 - x2) * beta) : (int)(x1 + (x2 - x1) * beta);
            // The endpoints are ordered so the fill runs left to right, and bx + 1 makes the
            // rightmost pixel part of the span.
            if (ax > bx) { int t=ax; ax=bx; bx=t; }
            ctx.method_25294(ax, y1 + i, bx + 1, y1 + i + 1, color);
        }
    }

    /**
     * The four edges are one-pixel strips drawn inside the given bounds, so the border overlaps
     * the outer pixels of a fill with the same bounds.
     */
    private void drawBorderRect(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        ctx.method_25294(x1, y1, x2, y1 + 1, color);
        ctx.method_25294(x1, y2 - 1, x2, y2, color);
        ctx.method_25294(x1, y1, x1 + 1, y2, color);
        ctx.method_25294(x2 - 1, y1, x2, y2, color);
    }

    private void drawCornerAccents(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        // Draws a 5-pixel L shape at each corner, made of one horizontal and one vertical strip.
        int s = 5;
        ctx.method_25294(x1, y1, x1+s, y1+1, color); ctx.method_25294(x1, y1, x1+1, y1+s, color);
        ctx.method_25294(x2-s, y1, x2, y1+1, color);  ctx.method_25294(x2-1, y1, x2, y1+s, color);
        ctx.method_25294(x1, y2-1, x1+s, y2, color);  ctx.method_25294(x1, y2-s, x1+1, y2, color);
        ctx.method_25294(x2-s, y2-1, x2, y2, color);  ctx.method_25294(x2-1, y2-s, x2, y2, color);
    }

    /**
     * Smooths the arrow rotation over time using linear interpolation.
     */
    private float getSmoothedAngle(String playerName, float targetAngle) {
        // A player's first call starts at the target angle, so a newly seen player's arrow does
        // not swing in from zero.
        float currentAngle = smoothAngles.getOrDefault(playerName, targetAngle);

        // Calculate shortest path around the circle
        float diff = targetAngle - currentAngle;
        while (diff > 180) diff -= 360;
        while (diff < -180) diff += 360;
        
        // Smoothing factor (lower = smoother but slower)
        float smoothedAngle = currentAngle + diff * 0.25f; 
        
        // The stored value is not wrapped into 0 to 360, and it does not need to be, because
        // renderArrow only uses sine and cosine; for example, going from 350 to a target of 10
        // gives a diff of -340, which becomes +20, and the result is 355.
        smoothAngles.put(playerName, smoothedAngle);
        return smoothedAngle;
    }
}
