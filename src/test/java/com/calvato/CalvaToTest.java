/*
 * Exercises the tracker mod end to end through its event hooks: commands go through the registered
 * dispatcher via tm(), players are placed in the client's world with player(), tick() fires the
 * end-of-tick event that rescans the world, and frame() fires the HUD event into an image whose
 * drawn strings and pixels are checked. The client, chat buffer, dispatcher and mod instance are
 * shared by every test, so each test relies on enterWorld first resetting the world and the mod's
 * target, range and enabled state. Tracker state changes only on tick(), so tests tick after
 * moving players or changing settings and before asserting.
 */
package com.calvato;

import static org.junit.jupiter.api.Assertions.*;

import com.calvato.client.CalvaToClient;
import com.calvato.tracker.PlayerTracker;
import com.calvato.tracker.TrackedPlayer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.StandInGame;

/** Drives the mod as the game joins it: loaded from fabric.mod.json once, since Fabric's events are static. */
class CalvaToTest {
    /**
     * One client for the whole class; its constructor makes it the object method_1551 returns, so
     * tests swap or null its world and player fields rather than building a new one.
     */
    static final class_310 client = new class_310();
    static final List<String> chat = new ArrayList<>();
    /**
     * Keeps the plain text of each feedback line, dropping every § and the character after it, so
     * colour codes never reach the asserted strings.
     */
    static final FabricClientCommandSource source = text -> chat.add(text.getString().replaceAll("§.", ""));
    static CommandDispatcher<FabricClientCommandSource> dispatcher;

    @BeforeAll
    static void loadMod() throws Exception {
        // Registers listeners on the static events; running this before every test would add
        // another set of listeners to the same events.
        dispatcher = StandInGame.loadMods();
    }

    /** A fresh world with the local player at 0 64 0 facing north, and default settings. */
    @BeforeEach
    void enterWorld() throws Exception {
        // A new, empty world for each test, so players added by earlier tests are gone and only
        // the local player is put back.
        client.field_1687 = new class_638();
        client.field_1724 = new class_746("Me");
        client.field_1724.y = 64;
        // Yaw 180 faces -Z, which the tests treat as north: Ahead at z -20 must read 0 degrees and
        // North at z -10 must read compass N.
        client.field_1724.yaw = 180;
        // The local player sits in the world's player list too; the names() assertions show the
        // tracker leaves it out.
        client.field_1687.players.add(client.field_1724);
        client.field_1690.field_1842 = false;
        // Mod settings outlive each test because the mod instance is shared: untrack clears any
        // target, dis 256 restores the range, and reload comes last because it clears entries and
        // re-enables tracking but leaves target and range alone.
        tm("untrack");
        tm("dis 256");
        tm("reload");
    }

    /**
     * Runs /tm with the given words and returns only this command's feedback, one line each,
     * joined by newlines; a rejected input such as dis 0 throws CommandSyntaxException instead.
     */
    static String tm(String args) throws CommandSyntaxException {
        chat.clear();
        dispatcher.execute("tm " + args, source);
        return String.join("\n", chat);
    }

    static class_742 player(String name, double x, double y, double z) {
        // The same object stays in the world's list, so a test can move the player later by
        // writing x, and the next tick sees the new position.
        class_742 p = new class_742(name);
        p.x = x;
        p.y = y;
        p.z = z;
        client.field_1687.players.add(p);
        return p;
    }

    static void tick() {
        // The only point where the tracker rescans; a changed range, target or position shows in
        // names() only after this.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    static class_332 frame() {
        // A fresh transparent frame on each call, so arrowPixels counts only what this one HUD
        // pass draws.
        class_332 frame = new class_332(960, 540);
        HudRenderCallback.EVENT.invoker().onHudRender(frame, new class_9779());
        return frame;
    }

    static List<String> hud() {
        return frame().texts;
    }

    /** White arrow pixels in the first side-panel entry, left of its text. */
    static int arrowPixels() {
        class_332 frame = frame();
        int n = 0;
        for (int x = 4; x < 34; x++) {
            for (int y = 21; y < 75; y++) {
                // Only fully opaque pure white counts; shaded or partly transparent edge pixels of
                // the arrow do not.
                if (frame.image.getRGB(x, y) == 0xFFFFFFFF) n++;
            }
        }
        return n;
    }

    static PlayerTracker tracker() {
        return CalvaToClient.getInstance().getPlayerTracker();
    }

    static Set<String> names() {
        return tracker().getTrackedPlayers().stream().map(p -> p.name).collect(Collectors.toSet());
    }

    static TrackedPlayer tracked(String name) {
        // A name that is not tracked throws NoSuchElementException and fails the test at this
        // point.
        return tracker().getTrackedPlayers().stream().filter(p -> p.name.equals(name)).findFirst().orElseThrow();
    }

    @Test
    void loadsFromMetadataAndAnswersBareTm() throws Exception {
        assertNotNull(CalvaToClient.getInstance());
        // tm("") sends "tm ", which the dispatcher trims to the bare root literal, so this runs
        // that literal's own command.
        assertEquals("[CalvaTo] Type /tm help for a list of commands.", tm(""));
    }

    @Test
    void tickTracksPlayersInRangeAndDropsThoseWhoLeave() {
        player("Steve", 10.5, 64, -20.2);
        class_742 alex = player("Alex", -30, 70, 40);
        // About 300 blocks away, so outside the 256 range from the first tick.
        player("Far", 300, 64, 0);
        tick();
        assertEquals(Set.of("Steve", "Alex"), names());
        TrackedPlayer steve = tracked("Steve");
        // Coordinates are floored: 10.5 gives 10 and -20.2 gives -21, where truncation would give
        // -20.
        assertEquals("X:10 Y:64 Z:-21", steve.coordString());
        // Distance is rounded to nearest: sqrt(10.5² + 20.2²) ≈ 22.77 gives 23, not 22.
        assertEquals(23, steve.distanceInt());
        // The bearing from Me is about 27.5 degrees east of north, past the 22.5 edge of the N
        // band, so NE.
        assertEquals("NE", steve.compass);
        // Alex is now about 303 blocks away (sqrt(300² + 6² + 40²)), beyond 256, so the next tick
        // drops him.
        alex.x = 300;
        tick();
        assertEquals(Set.of("Steve"), names());
    }

    @Test
    void hudDrawsSidePanelOrScanningPanelOrNothing() throws Exception {
        player("Steve", 10, 64, -20);
        tick();
        // The header shows the range in brackets after two spaces, and each entry shows its name
        // and its coordinates.
        assertTrue(hud().containsAll(List.of("CALVATO  [256m]", "Steve", "X:10 Y:64 Z:-20")));
        // A target that is not in the world switches the panel to the scanning message.
        tm("track Nobody");
        tick();
        assertTrue(hud().stream().anyMatch(t -> t.startsWith("Scanning for Nobody.")));
        // A hidden HUD draws nothing, even with a target set.
        client.field_1690.field_1842 = true;
        assertEquals(List.of(), hud());
        client.field_1690.field_1842 = false;
        // Tracking disabled by toggle also draws nothing; the next test's enterWorld re-enables it
        // through reload.
        tm("toggle");
        assertEquals(List.of(), hud());
    }

    @Test
    void hudArrowStaysATriangleOnADiagonal() {
        class_742 ahead = player("ArrowAhead", 0, 64, -20);
        tick();
        int straight = arrowPixels();
        // Removed before the next tick so the diagonal player becomes the first panel entry, the
        // one the pixel counter looks at.
        client.field_1687.players.remove(ahead);
        player("ArrowDiagonal", 10, 64, -10);
        tick();
        // At 45 degrees the arrow must keep more than half the straight arrow's white pixels; a
        // shape that collapses when rotated falls below that.
        assertTrue(arrowPixels() > straight / 2);
    }

    @Test
    void focusPanelFindsTargetTypedInOtherCase() throws Exception {
        player("Steve", 10, 64, -20);
        // A lowercase target against the player named Steve still brings up the focus panel, so
        // the name match ignores case, and the title is upper-cased.
        tm("track steve");
        tick();
        assertTrue(hud().contains("TRACKING: STEVE"));
    }

    @Test
    void relativeAngleIsMeasuredFromTheWayThePlayerFaces() {
        player("Ahead", 0, 64, -20);
        player("Right", 20, 64, 0);
        tick();
        // With Me facing -Z, a player straight ahead is at 0 and one at +X is at 90, so angles
        // grow clockwise, toward the right.
        assertEquals(0, tracked("Ahead").relativeAngle, 0.01);
        assertEquals(90, tracked("Right").relativeAngle, 0.01);
    }

    @Test
    void disSetsTheRangeAndRefusesZero() throws Exception {
        player("Far", 150, 64, 0);
        tick();
        assertEquals(Set.of("Far"), names());
        assertEquals("[CalvaTo] Tracking distance set to 100 blocks.", tm("dis 100"));
        tick();
        assertEquals(Set.of(), names());
        // Zero fails the argument's range check before any command runs, so the range stays at
        // 100.
        assertThrows(CommandSyntaxException.class, () -> tm("dis 0"));
        assertEquals(100, tracker().getTrackingDistance());
    }

    @Test
    void trackNarrowsToOnePlayerAndUntrackWidensAgain() throws Exception {
        player("Steve", 10, 64, 0);
        player("Alex", -10, 64, 0);
        // While a target is set only that player is tracked; untrack brings back everyone in
        // range.
        tm("track Steve");
        tick();
        assertEquals(Set.of("Steve"), names());
        tm("untrack");
        tick();
        assertEquals(Set.of("Steve", "Alex"), names());
    }

    @Test
    void toggleStopsAndRestartsTracking() throws Exception {
        player("Steve", 10, 64, 0);
        tick();
        assertEquals("[CalvaTo] Mod is now DISABLED.", tm("toggle"));
        tick();
        assertEquals(Set.of(), names());
        assertEquals("[CalvaTo] Mod is now ENABLED.", tm("toggle"));
        tick();
        assertEquals(Set.of("Steve"), names());
    }

    @Test
    void reloadClearsEntriesAndEnablesButKeepsTargetAndDistance() throws Exception {
        player("Steve", 10, 64, 0);
        tm("dis 50");
        tm("track Steve");
        tick();
        assertEquals("[CalvaTo] Mod reloaded! All tracking data cleared.", tm("reload"));
        // Reload empties the entries at once, with no tick needed.
        assertEquals(Set.of(), names());
        // Reloading after a toggle shows that reload turns tracking back on, while target Steve
        // and range 50 survive.
        tm("toggle");
        tm("reload");
        assertTrue(tracker().isTrackingEnabled());
        assertEquals("Steve", tracker().getTargetPlayerName());
        assertEquals(50, tracker().getTrackingDistance());
    }

    @Test
    void statusShowsStateRangeTargetAndCount() throws Exception {
        player("Steve", 10, 64, 0);
        tick();
        assertEquals("[CalvaTo] Status:\n  State: Enabled\n  Tracking range: 256 blocks\n"
            + "  Target: All players\n  Players in range: 1", tm("status"));
        tm("toggle");
        // The target is stored even while tracking is disabled and even for a name not in the
        // world.
        tm("track Alex");
        assertTrue(tm("status").contains("State: Disabled\n  Tracking range: 256 blocks\n  Target: Alex\n"));
    }

    @Test
    void listShowsEachPlayerOrSaysNone() throws Exception {
        assertEquals("[CalvaTo] No players currently in tracking range.", tm("list"));
        player("Steve", 10, 64, 0);
        tick();
        // Steve is 10 blocks due east, so distance 10 and compass E.
        assertEquals("[CalvaTo] Tracked players:\n  Steve at X:10 Y:64 Z:0 (10m) [E]", tm("list"));
    }

    @Test
    void helpNamesEverySubcommand() throws Exception {
        String help = tm("help");
        for (String sub : List.of("dis", "track", "untrack", "toggle", "reload", "status", "list", "help")) {
            // The /tm prefix and the trailing space make each check match the whole word, so "/tm
            // untrack " does not satisfy track.
            assertTrue(help.contains("/tm " + sub + " "), sub);
        }
        assertTrue(help.contains("(1-999999)"));
    }

    @Test
    void compassBandsWrapBackToNorth() {
        player("North", 0, 64, -10);
        player("East", 10, 64, 0);
        player("South", 0, 64, 10);
        player("West", -10, 64, 0);
        // At350 has a bearing of about 350.2 degrees (9.8 west of north), which must wrap back to
        // N instead of running past the last band.
        player("At350", -1.7, 64, -9.8);
        tick();
        assertEquals("N", tracked("North").compass);
        assertEquals("E", tracked("East").compass);
        assertEquals("S", tracked("South").compass);
        assertEquals("W", tracked("West").compass);
        assertEquals("N", tracked("At350").compass);
    }

    @Test
    void distanceCountsHeight() {
        player("Level", 200, 64, 0);
        // High is 200 across and 200 up, sqrt(200² + 200²) ≈ 283, beyond 256, so height counts;
        // Level at 200 stays in range.
        player("High", 200, 264, 0);
        tick();
        assertEquals(Set.of("Level"), names());
    }

    @Test
    void ticksWithoutWorldOrLocalPlayerKeepTheEntries() {
        class_742 steve = player("Steve", 10, 64, 0);
        tick();
        // Steve moves out of range, but a tick with no world, and then with no local player, keeps
        // the old entries instead of clearing them.
        steve.x = 1000;
        class_638 world = client.field_1687;
        client.field_1687 = null;
        tick();
        assertEquals(Set.of("Steve"), names());
        client.field_1687 = world;
        class_746 me = client.field_1724;
        client.field_1724 = null;
        tick();
        assertEquals(Set.of("Steve"), names());
        client.field_1724 = me;
        // With both restored, the rescan sees Steve at 1000 and drops him.
        tick();
        assertEquals(Set.of(), names());
    }
}
