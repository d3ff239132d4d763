package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1041;
import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2561;
import net.minecraft.class_2775;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the game started by Fabric Loader with Mixin, for runs and tests here. As the loader
 * it reads each fabric.mod.json on the class path and starts its client entrypoints; as Mixin it
 * hands each pickup packet to the client mixins' handlers injected into method_11150; as the game
 * it keeps one client in a world, with a local player and a window, driven by commands read from
 * standard input, one a line (the README lists them). Frames print their draw calls.
 */
public final class Main {
    private static final int PLAYER_ID = 1;

    private final PrintStream out;
    private final class_1041 window = new class_1041(320, 240);
    private final class_310 client = new class_310(window);
    private final class_634 networkHandler = new class_634();

    /** Starts the game: mixins applied, then each mod's client entrypoints called. */
    public Main(PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(PLAYER_ID);
        client.field_1687.addEntity(client.field_1724);
        // A game process starts with no listeners; tests start several games in one process.
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientPlayConnectionEvents.DISCONNECT.clear();
        HudRenderCallback.EVENT.clear();

        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            mods.add(readJson(url.openStream()));
        }
        // Fabric Loader treats mixins as optional and accepts object entries; here each
        // fabric.mod.json needs a mixins array of plain config names, or this throws.
        for (JsonObject mod : mods) {
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                applyMixins(readJson(Main.class.getClassLoader().getResourceAsStream(config.getAsString())));
            }
        }
        for (JsonObject mod : mods) {
            // Only client entrypoints run, each a plain class name; Fabric Loader also runs main
            // entrypoints first and accepts object entries and method references.
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ClientModInitializer initializer = (ClientModInitializer) Class.forName(entrypoint.getAsString())
                        .getDeclaredConstructor().newInstance();
                initializer.onInitializeClient();
            }
        }
        // The player joins the world: the game ticks before any packet arrives.
        command("tick");
    }

    /**
     * The game's main parses launch options from args; here args are ignored and each non-blank
     * standard-input line runs as a command until end of input.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Main game = new Main(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                game.command(line.trim());
            }
        }
    }

    /** Runs one command, such as "pickup 5 3". */
    public void command(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "screen" -> window.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "item" -> client.field_1687.addEntity(new class_1542(Integer.parseInt(words[1]), stack(words)));
            case "arrow" -> client.field_1687.addEntity(new class_1665(Integer.parseInt(words[1]),
                    new class_1799(item("minecraft:arrow"), 1, class_1814.field_8906)));
            case "orb" -> client.field_1687.addEntity(new class_1303(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
            case "pickup" -> networkHandler.method_11150(new class_2775(Integer.parseInt(words[1]),
                    words.length > 3 ? Integer.parseInt(words[3]) : client.field_1724.method_5628(), Integer.parseInt(words[2])));
            case "give" -> (words.length > 3 && words[3].equals("offhand") ? client.field_1724.method_31548().field_7544
                    : client.field_1724.method_31548().field_7547)
                    .add(new class_1799(item(words[1]), Integer.parseInt(words[2]), class_1814.field_8906));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "render" -> HudRenderCallback.EVENT.invoker().onHudRender(new class_332(window, out),
                    new class_9779(words.length > 1 ? Float.parseFloat(words[1]) : 0.0F));
            case "pause" -> client.paused = words[1].equals("on");
            case "creative" -> client.field_1724.method_31549().field_7477 = words[1].equals("on");
            case "player" -> {
                client.field_1687.removeEntity(client.field_1724.method_5628());
                client.field_1724.setId(Integer.parseInt(words[1]));
                client.field_1687.addEntity(client.field_1724);
            }
            case "disconnect" -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, client);
            default -> out.println("unknown command: " + line);
        }
    }

    /** The stack of "item ID ITEM COUNT [rarity] [custom name]". */
    private static class_1799 stack(String[] words) {
        class_1814 rarity = words.length > 4 ? class_1814.byId(words[4]) : null;
        int nameStart = rarity == null ? 4 : 5;
        class_1799 stack = new class_1799(item(words[2]), Integer.parseInt(words[3]),
                rarity == null ? class_1814.field_8906 : rarity);
        if (words.length > nameStart) {
            stack.set(class_9334.field_49631, new class_2561(String.join(" ", Arrays.copyOfRange(words, nameStart, words.length))));
        }
        return stack;
    }

    /** The item with an id such as minecraft:golden_apple, named from its path: "Golden Apple". */
    private static class_1792 item(String id) {
        int colon = id.indexOf(':');
        class_2960 key = colon < 0 ? class_2960.method_60655("minecraft", id)
                : class_2960.method_60655(id.substring(0, colon), id.substring(colon + 1));
        return class_7923.field_41178.register(key, k -> {
            StringBuilder name = new StringBuilder();
            for (String word : k.path().split("_")) {
                name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return new class_1792(name.toString());
        });
    }

    /** Adds each client mixin's handlers injected into method_11150 to the network handler. */
    private void applyMixins(JsonObject config) throws ReflectiveOperationException {
        // Only the client list is read; Mixin also applies the config's mixins list on the client.
        for (JsonElement name : config.getAsJsonArray("client")) {
            Class<?> type = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
            Object mixin = type.getDeclaredConstructor().newInstance();
            for (Method handler : type.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Mixin merges each handler into the target's bytecode at its @At point; here the
                // @At is ignored and the handler is called reflectively on a new instance of the
                // mixin class.
                if (inject == null || Arrays.stream(inject.method()).noneMatch(m -> m.startsWith("method_11150"))) {
                    continue;
                }
                handler.setAccessible(true);
                networkHandler.pickupInjections.add(packet -> {
                    try {
                        handler.invoke(mixin, packet, new CallbackInfo(handler.getName(), inject.cancellable()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
                    }
                });
            }
        }
    }

    private static JsonObject readJson(InputStream stream) throws IOException {
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
