// Stand-in for Fabric API's HUD render event; the stand-in game fires it for each frame it draws.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT =
        new Event<>(listeners -> (ctx, tick) -> listeners.forEach(l -> l.onHudRender(ctx, tick)));

    void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
