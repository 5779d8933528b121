/*
 * Builds the client-side /tm command tree with Brigadier and turns each subcommand into a call on
 * the shared PlayerTracker followed by a coloured chat reply. The dis, track, untrack, toggle and
 * reload branches change tracker state, while status and list only read it, so their output
 * reflects whatever the tracker holds at that moment. Every executor returns 1 as its Brigadier
 * success count, and a bare /tm only points the user to help. Colours are written inline as
 * section-sign codes inside the message strings.
 */
package com.calvato.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.calvato.tracker.PlayerTracker;
import com.calvato.tracker.TrackedPlayer;

import java.util.Collection;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class TrackCommand {

    /**
     * Called from the client command registration callback with the same tracker the HUD and tick
     * handler use, so changes made here take effect on the next tick and frame.
     */
    public static void register(
        CommandDispatcher<FabricClientCommandSource> dispatcher,
        PlayerTracker tracker
    ) {
        dispatcher.register(
            ClientCommandManager.literal("tm")

                // /tm dis <number>
                .then(ClientCommandManager.literal("dis")
                    .then(ClientCommandManager.argument("distance", IntegerArgumentType.integer(1, 999999))
                        .executes(ctx -> {
                            // Brigadier rejects values outside 1 to 999999 before this lambda
                            // runs, so dist is always in that range here; for example "/tm dis 0"
                            // fails to parse and never reaches setTrackingDistance.
                            int dist = IntegerArgumentType.getInteger(ctx, "distance");
                            tracker.setTrackingDistance(dist);
                            ctx.getSource().sendFeedback(
                                class_2561.method_43470("§a[CalvaTo] §fTracking distance set to §e" + dist + " §fblocks.")
                            );
                            return 1;
                        })
                    )
                )

                // /tm track <playername>
                .then(ClientCommandManager.literal("track")
                    .then(ClientCommandManager.argument("playername", StringArgumentType.word())
                        .executes(ctx -> {
                            // word() takes a single unquoted token, so names containing spaces
                            // cannot be entered; the name goes to the tracker exactly as typed,
                            // and the reply says "Scanning" because the player need not be in
                            // range yet.
                            String name = StringArgumentType.getString(ctx, "playername");
                            tracker.setTargetPlayer(name);
                            ctx.getSource().sendFeedback(
                                class_2561.method_43470("§a[CalvaTo] §fNow tracking §b" + name + "§f. Scanning...")
                            );
                            return 1;
                        })
                    )
                )

                // /tm untrack
                .then(ClientCommandManager.literal("untrack")
                    .executes(ctx -> {
                        // Per the reply text, clearing the target returns the tracker to following
                        // every player within range.
                        tracker.clearTarget();
                        ctx.getSource().sendFeedback(
                            class_2561.method_43470("§a[CalvaTo] §fNo longer targeting a specific player. Tracking all nearby players.")
                        );
                        return 1;
                    })
                )

                // /tm toggle
                .then(ClientCommandManager.literal("toggle")
                    .executes(ctx -> {
                        tracker.toggle();
                        // The state is read after toggle, so the message reports the new setting
                        // rather than the old one.
                        String state = tracker.isTrackingEnabled() ? "§aENABLED" : "§cDISABLED";
                        ctx.getSource().sendFeedback(
                            class_2561.method_43470("§a[CalvaTo] §fMod is now " + state + "§f.")
                        );
                        return 1;
                    })
                )

                // /tm reload
                .then(ClientCommandManager.literal("reload")
                    .executes(ctx -> {
                        tracker.reload();
                        ctx.getSource().sendFeedback(
                            class_2561.method_43470("§a[CalvaTo] §fMod reloaded! All tracking data cleared.")
                        );
                        return 1;
                    })
                )

                // /tm status
                .then(ClientCommandManager.literal("status")
                    .executes(ctx -> {
                        // The target name can be null, which the status text shows as "All
                        // players".
                        String target = tracker.getTargetPlayerName();
                        int dist = tracker.getTrackingDistance();
                        // The count is the size of the tracked collection at the moment the
                        // command runs.
                        int found = tracker.getTrackedPlayers().size();
                        String state = tracker.isTrackingEnabled() ? "§aEnabled" : "§cDisabled";
                        ctx.getSource().sendFeedback(
                            class_2561.method_43470(
                                "§a[CalvaTo] §7Status:\n" +
                                "§7  State: " + state + "\n" +
                                "§7  Tracking range: §e" + dist + " blocks\n" +
                                "§7  Target: §b" + (target != null ? target : "All players") + "\n" +
                                "§7  Players in range: §e" + found
                            )
                        );
                        return 1;
                    })
                )

                // /tm list
                .then(ClientCommandManager.literal("list")
                    .executes(ctx -> {
                        Collection<TrackedPlayer> players = tracker.getTrackedPlayers();
                        // An empty collection gets its own one-line message instead of a header
                        // with no entries.
                        if (players.isEmpty()) {
                            ctx.getSource().sendFeedback(
                                class_2561.method_43470("§a[CalvaTo] §7No players currently in tracking range.")
                            );
                        } else {
                            // Each player adds one line ending in a newline, formatted as name,
                            // coordinates, whole-number distance and compass text.
                            StringBuilder sb = new StringBuilder("§a[CalvaTo] §7Tracked players:\n");
                            for (TrackedPlayer p : players) {
                                sb.append("§7  §b").append(p.name)
                                  .append("§7 at §f").append(p.coordString())
                                  .append(" §7(§e").append(p.distanceInt()).append("m§7) §6[")
                                  .append(p.compass).append("]\n");
                            }
                            // trim drops the newline left by the last entry, so the message does
                            // not end in a blank line.
                            ctx.getSource().sendFeedback(class_2561.method_43470(sb.toString().trim()));
                        }
                        return 1;
                    })
                )

                // /tm help
                .then(ClientCommandManager.literal("help")
                    .executes(ctx -> {
                        // The 1-999999 range shown in this help text matches the bounds on the
                        // distance argument above and has to be kept in step with them.
                        ctx.getSource().sendFeedback(
                            class_2561.method_43470(
                                "§a§l[CalvaTo] §r§7Commands:\n" +
                                "§e/tm dis <blocks> §7- Set tracking distance (1-999999)\n" +
                                "§e/tm track <name> §7- Track a specific player\n" +
                                "§e/tm untrack §7- Track all nearby players\n" +
                                "§e/tm toggle §7- Enable/disable the mod\n" +
                                "§e/tm list §7- List all tracked players\n" +
                                "§e/tm status §7- Show current settings\n" +
                                "§e/tm reload §7- Reload the mod\n" +
                                "§e/tm help §7- Show this help"
                            )
                        );
                        return 1;
                    })
                )

                // /tm (no subcommand) shows help tip
                .executes(ctx -> {
                    // Runs when /tm is entered with no subcommand.
                    ctx.getSource().sendFeedback(
                        class_2561.method_43470("§a[CalvaTo] §7Type §e/tm help §7for a list of commands.")
                    );
                    return 1;
                })
        );
    }
}
