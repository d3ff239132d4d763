/*
 * Sets up the client side once at start: it loads a DalvoTixConfig, builds one PickupClientEvents
 * and one PickupHudRenderer that share that config, and wires them to Fabric's end-of-tick,
 * disconnect and HUD-render events. The static accessors hand the same config and events objects
 * to other code, and they return null until onInitializeClient has run.
 */
package com.dalvotix;

import com.dalvotix.client.PickupClientEvents;
import com.dalvotix.client.PickupHudRenderer;
import com.dalvotix.config.DalvoTixConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DalvoTixClient implements ClientModInitializer {
    public static final String MOD_ID = "dalvotix";
    public static final Logger LOGGER = LoggerFactory.getLogger("DalvoTix");
    private static DalvoTixConfig config;
    private static PickupClientEvents events;

    @Override
    public void onInitializeClient() {
        config = DalvoTixConfig.load();
        LOGGER.info("[dalvotix] initialized: items={} xp={} arrows={} combine={}",
                config.includeItems, config.includeExperience, config.includeArrows,
                config.combineEntries);
        // The renderer gets this same instance, so the HUD reads the aggregator that tick and
        // pickup handling fill. The field is set before any callback is registered.
        PickupClientEvents pickupEvents = new PickupClientEvents(config);
        events = pickupEvents;
        PickupHudRenderer renderer = new PickupHudRenderer(config, pickupEvents);

        ClientTickEvents.END_CLIENT_TICK.register(pickupEvents::onEndTick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> pickupEvents.onDisconnect());
        HudRenderCallback.EVENT.register(renderer::onHudRender);
    }

    public static DalvoTixConfig config() {
        return config;
    }

    public static PickupClientEvents events() {
        return events;
    }
}
