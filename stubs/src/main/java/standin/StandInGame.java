// Stand-in for the game and its mod loader: loads the mod from fabric.mod.json, then reads one
// action a line from standard input (a /command, me, player, f1, hud) and runs a client tick after each.
// It applies no mixins.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class StandInGame {

    /** Creates each client entrypoint named in fabric.mod.json, initialises it, and registers client commands. */
    public static CommandDispatcher<FabricClientCommandSource> loadMods() throws Exception {
        try (Reader in = new InputStreamReader(
                StandInGame.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            // Only plain class-name strings are read; Fabric Loader also accepts object entries
            // with an adapter and a value, and method or field references.
            for (JsonElement entry : JsonParser.parseReader(in).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance())
                    .onInitializeClient();
            }
        }
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Fired once here, with null registry access; Fabric fires it each time the client joins a
        // world, passing that world's registry access.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        return dispatcher;
    }

    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        CommandDispatcher<FabricClientCommandSource> dispatcher = loadMods();
        FabricClientCommandSource chat = text -> System.out.println(text.getString().replaceAll("§.", ""));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                if (w[0].startsWith("/")) {
                    dispatcher.execute(line.trim().substring(1), chat);
                } else if (w[0].equals("me")) {
                    if (client.field_1724 == null) {
                        client.field_1687 = new class_638();
                        client.field_1724 = new class_746("Me");
                        client.field_1687.players.add(client.field_1724);
                    }
                    place(client.field_1724, w, 1);
                    client.field_1724.yaw = Float.parseFloat(w[4]);
                } else if (w[0].equals("player") && client.field_1687 != null) {
                    class_742 player = client.field_1687.players.stream()
                        .filter(p -> p.method_5477().getString().equals(w[1])).findFirst().orElse(null);
                    if (player == null) client.field_1687.players.add(player = new class_742(w[1]));
                    place(player, w, 2);
                    player.health = Float.parseFloat(w[5]);
                } else if (w[0].equals("f1")) {
                    client.field_1690.field_1842 = !client.field_1690.field_1842;
                } else if (w[0].equals("hud")) {
                    class_332 frame = new class_332(960, 540);
                    frame.method_25294(0, 0, 960, 540, 0xFF6A8CB0);
                    HudRenderCallback.EVENT.invoker().onHudRender(frame, new class_9779());
                    ImageIO.write(frame.image, "png", new File(w[1]));
                    frame.texts.forEach(System.out::println);
                } else if (!line.isBlank()) {
                    System.out.println("Unknown line (not in a world yet, or a typo): " + line);
                }
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                System.out.println("Expected: me X Y Z YAW | player NAME X Y Z HEALTH | hud FILE");
            }
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
    }

    /** Sets x, y, z from the words at from, from + 1 and from + 2. */
    private static void place(class_742 player, String[] w, int from) {
        player.x = Double.parseDouble(w[from]);
        player.y = Double.parseDouble(w[from + 1]);
        player.z = Double.parseDouble(w[from + 2]);
    }
}
