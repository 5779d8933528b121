/*
 * Wires tracking, HUD drawing and the /tm commands together when the client starts. One
 * PlayerTracker is created here and shared by the HUD callback, the end-of-tick updater and the
 * command tree, so a setting changed by a command shows up on the next tick and frame. The tick
 * handler advances the tracker only while both client fields it checks are set.
 */
package com.calvato.client;

import com.calvato.command.TrackCommand;
import com.calvato.hud.TrackHudRenderer;
import com.calvato.tracker.PlayerTracker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class CalvaToClient implements ClientModInitializer {

    public static final String MOD_ID = "calvato";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Assigned in onInitializeClient, so getInstance returns null if it is called before
     * initialization has run.
     */
    private static CalvaToClient instance;

    private PlayerTracker playerTracker;
    private TrackHudRenderer hudRenderer;

    @Override
    public void onInitializeClient() {
        instance = this;

        // The tracker is built before the renderer because the renderer keeps this reference and
        // reads it on every frame.
        playerTracker = new PlayerTracker();
        hudRenderer = new TrackHudRenderer(playerTracker);

        // Register HUD rendering
        HudRenderCallback.EVENT.register(hudRenderer::render);

        // Register tick event
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Ticking is skipped while either field is null, so tick never receives a client
            // missing them.
            if (client.field_1687 != null && client.field_1724 != null) {
                playerTracker.tick(client);
            }
        });

        // Register command
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            TrackCommand.register(dispatcher, playerTracker));

        LOGGER.info("[CalvaTo] Mod loaded! Use /tm help for commands.");
    }

    public static CalvaToClient getInstance() {
        return instance;
    }

    public PlayerTracker getPlayerTracker() {
        return playerTracker;
    }

    public TrackHudRenderer getHudRenderer() {
        return hudRenderer;
    }
}
