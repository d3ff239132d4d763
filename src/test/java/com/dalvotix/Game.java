package com.dalvotix;

import com.dalvotix.model.PickupEntry;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

/** The stand-in game as the README starts it, from a fresh config file, keeping what it prints. */
public final class Game {
    public static final Path CONFIG = Path.of("config", "dalvotix.json");

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Main main;

    public Game() throws Exception {
        this(null);
    }

    /** Starts with {@code configJson} as the config file, or with none when it is null. */
    public Game(String configJson) throws Exception {
        Files.deleteIfExists(CONFIG);
        if (configJson != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, configJson);
        }
        main = new Main(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Runs commands and returns what they printed. */
    public String run(String... commands) {
        printed.reset();
        for (String command : commands) {
            main.command(command);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    public List<PickupEntry> entries() {
        return DalvoTixClient.events().aggregator().snapshot();
    }
}
