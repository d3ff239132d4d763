/*
 * Turns pickup notifications into HUD entries. onEntityPickup filters by collector type and by
 * repeated entity id, resolvePickup sorts the picked entity by type and config, and addItem and
 * addEntry build a PickupKey and merge it into the PickupAggregator. Handled entity ids sit in
 * handledEntities with an age that onEndTick raises until they expire, and the last stack per key
 * is kept for drawing. onEndTick also ticks the aggregator and resets all state when the player id
 * changes, as onDisconnect does, while inventoryCount, latestStack and pruneStacks serve the HUD
 * renderer.
 */
package com.dalvotix.client;

import com.dalvotix.DalvoTixClient;
import com.dalvotix.collect.PickupAggregator;
import com.dalvotix.config.DalvoTixConfig;
import com.dalvotix.model.PickupEntry;
import com.dalvotix.model.PickupKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1542;
import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public final class PickupClientEvents {
    /**
     * The age starts at 0 and an id is dropped once its age exceeds 80, so repeats for that id are
     * ignored until the 81st counted end tick after it was recorded.
     */
    static final int HANDLED_TTL_TICKS = 80;
    /**
     * When more ids than this survive expiry, the whole map is cleared rather than trimmed, so
     * suppression lapses at once for every tracked id.
     */
    static final int HANDLED_MAX_IDS = 1024;

    private final DalvoTixConfig config;
    private final PickupAggregator aggregator = new PickupAggregator();
    /**
     * Maps an entity id to its age in ticks; it is read only to reject a second pickup message for
     * the same entity.
     */
    private final Map<Integer, Integer> handledEntities = new HashMap<>();
    /**
     * Holds the last stack added under each key, which the renderer reads for the sprite and the
     * text colour; pruneStacks trims it to the visible keys.
     */
    private final Map<PickupKey, class_1799> latestStacks = new HashMap<>();
    /**
     * Supplies the suffix that keeps every key distinct when combining is NEVER.
     */
    private final AtomicLong uniqueCounter = new AtomicLong();

    public PickupClientEvents(DalvoTixConfig config) {
        this.config = config;
    }

    public PickupAggregator aggregator() {
        return aggregator;
    }

    public void onEntityPickup(class_310 client, int entityId, int playerId, int amount) {
        DalvoTixClient.LOGGER.debug("[dalvotix] packet: entity={} player={} amount={}", entityId, playerId, amount);

        // Both lookups below go through field_1687, and addEntry reads field_1724, so the message
        // is dropped while either is null.
        if (client.field_1687 == null || client.field_1724 == null) {
            DalvoTixClient.LOGGER.debug("[dalvotix] skip: world-or-player=null");
            return;
        }
        class_1297 collector = client.field_1687.method_8469(playerId);
        DalvoTixClient.LOGGER.debug("[dalvotix] collector: {}", collector == null ? "null" : collector.getClass().getSimpleName());

        // Only collectors of type class_746 are counted; an id that resolves to null also fails
        // the instanceof.
        if (!(collector instanceof class_746)) {
            DalvoTixClient.LOGGER.debug("[dalvotix] skip: collector-not-local-player");
            return;
        }
        if (handledEntities.containsKey(entityId)) {
            DalvoTixClient.LOGGER.debug("[dalvotix] skip: duplicate-suppressed");
            return;
        }
        // The id is marked before resolving, so it stays suppressed even when resolvePickup then
        // adds nothing because the type is disabled or unmatched.
        handledEntities.put(entityId, 0);
        resolvePickup(client, entityId, amount);
    }

    /**
     * An entity of none of the three types, or an id that no longer resolves, adds nothing. For
     * items and arrows the stack comes from the entity and the packet amount is the count.
     */
    private void resolvePickup(class_310 client, int entityId, int amount) {
        class_1297 entity = client.field_1687.method_8469(entityId);
        DalvoTixClient.LOGGER.debug("[dalvotix] resolved: {}", entity == null ? "null" : entity.getClass().getSimpleName());

        if (entity instanceof class_1542 item) {
            if (config.includeItems) {
                addItem(client, item.method_6983(), amount);
            } else {
                DalvoTixClient.LOGGER.debug("[dalvotix] skip: items-disabled");
            }
        } else if (entity instanceof class_1665 arrow) {
            if (config.includeArrows) {
                addItem(client, arrow.method_54759(), amount);
            } else {
                DalvoTixClient.LOGGER.debug("[dalvotix] skip: arrows-disabled");
            }
        } else if (entity instanceof class_1303 orb) {
            // An orb whose method_5919 result is 0 or less is skipped. With experienceAsValue that
            // result is the count shown, otherwise the packet amount is. Every orb uses the one
            // experience key and passes no stack.
            if (config.includeExperience && orb.method_5919() > 0) {
                int shown = config.experienceAsValue ? orb.method_5919() : amount;
                addEntry(client, PickupKey.experience(), orb.method_5477().getString(), shown, null);
            } else {
                DalvoTixClient.LOGGER.debug("[dalvotix] skip: xp-disabled-or-zero");
            }
        }
    }

    /**
     * Empty stacks and non-positive amounts add nothing. The key pairs the item id string with
     * stackLabel, and the method_7972 result is what latestStacks keeps.
     */
    private void addItem(class_310 client, class_1799 stack, int amount) {
        if (stack == null || stack.method_7960() || amount <= 0) {
            return;
        }
        String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String label = stackLabel(stack, itemId);
        PickupKey key = PickupKey.item(itemId, label);
        addEntry(client, key, stack.method_7964().getString(), amount, stack.method_7972());
    }

    /**
     * The label decides which pickups merge. Under ALWAYS it is the name taken from the item
     * itself, so differently named stacks of one item share a row; otherwise the id string is the
     * fallback.
     */
    String stackLabel(class_1799 stack, String itemId) {
        if (config.combineEntries == DalvoTixConfig.CombineMode.ALWAYS) {
            return stack.method_7909().method_7848().getString();
        }
        // Stacks carrying this component are keyed by their own display name
        if (stack.method_57826(class_9334.field_49631)) {
            return stack.method_7964().getString();
        }
        return itemId;
    }

    private void addEntry(class_310 client, PickupKey key, String displayName, int amount, class_1799 stack) {
        // When field_7477 is true and disableInCreative is on, nothing is aggregated or stored.
        if (client.field_1724.method_31549().field_7477 && config.disableInCreative) {
            DalvoTixClient.LOGGER.debug("[dalvotix] skip: creative-disabled");
            return;
        }
        PickupKey effectiveKey = key;
        // NEVER gives each pickup its own row by appending a counter. Example: two pickups
        // labelled x become x#1 and x#2.
        if (config.combineEntries == DalvoTixConfig.CombineMode.NEVER) {
            effectiveKey = PickupKey.item(key.id(), key.label() + "#" + uniqueCounter.incrementAndGet());
        }
        // The cap and displayTime are read again on every pickup, so changes to the config or the
        // window apply to the next pickup.
        int cap = visibleCap(client);
        aggregator.addOrMerge(effectiveKey, displayName, amount, config.displayTime, cap);
        DalvoTixClient.LOGGER.debug("[dalvotix] notify: name={} count+={} entries={}", displayName, amount, aggregator.size());

        // Experience pickups pass no stack, so only item and arrow keys get a stored stack; a
        // later pickup under the same key replaces it.
        if (stack != null) {
            latestStacks.put(effectiveKey, stack);
        }
    }

    /**
     * Counts the rows that fit in maxHeight of the screen height in scaled units, minus one, then
     * keeps the result between 1 and maxEntries. Example: scale 3 gives a factor of 0.5, so a
     * 480-high window counts as 960.
     */
    int visibleCap(class_310 client) {
        float scale = config.scale / 6.0F;
        int scaledHeight = (int) (client.method_22683().method_4502() / scale);
        int fromHeight = (int) (scaledHeight * config.maxHeight / PickupHudRenderer.ENTRY_HEIGHT) - 1;
        return Math.min(Math.max(1, fromHeight), config.maxEntries);
    }

    public class_1799 latestStack(PickupKey key) {
        return latestStacks.get(key);
    }

    /**
     * Adds up the counts of matching non-empty stacks in field_7547 and field_7544. It returns 0
     * when the option is off or there is no field_1724, and buildText then shows no inventory
     * part.
     */
    public int inventoryCount(class_310 client, PickupEntry entry) {
        if (!config.inventoryCount || client.field_1724 == null) {
            return 0;
        }
        int total = 0;
        for (class_1799 stack : client.field_1724.method_31548().field_7547) {
            if (!stack.method_7960() && matchesEntry(stack, entry)) {
                total += stack.method_7947();
            }
        }
        for (class_1799 stack : client.field_1724.method_31548().field_7544) {
            if (!stack.method_7960() && matchesEntry(stack, entry)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /**
     * Only item keys can match, and the id string must equal the key's id. Under ALWAYS and NEVER
     * the id alone decides, because NEVER labels carry a counter suffix that no stackLabel result
     * has; otherwise the label must match too.
     */
    private boolean matchesEntry(class_1799 stack, PickupEntry entry) {
        if (entry.key().kind() != PickupKey.Kind.ITEM) {
            return false;
        }
        String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        if (!itemId.equals(entry.key().id())) {
            return false;
        }
        DalvoTixConfig.CombineMode mode = config.combineEntries;
        return mode == DalvoTixConfig.CombineMode.ALWAYS || mode == DalvoTixConfig.CombineMode.NEVER
                || stackLabel(stack, itemId).equals(entry.key().label());
    }

    /**
     * Starts at -1, so the first tick that has a player resets state and records that player's id.
     */
    private int lastPlayerId = -1;

    public void onEndTick(class_310 client) {
        // Nothing ages while method_1493 returns true, so suppression and entry timers hold still.
        if (client.method_1493()) {
            return;
        }
        // A player id that differs from the last one seen clears everything as on disconnect, and
        // the new id is then remembered.
        if (client.field_1724 != null && client.field_1724.method_5628() != lastPlayerId) {
            onDisconnect();
            lastPlayerId = client.field_1724.method_5628();
        }
        if (!handledEntities.isEmpty()) {
            // Each id ages by one first and is removed only afterwards, so an id recorded during
            // this tick leaves with age 1.
            handledEntities.replaceAll((id, age) -> age + 1);
            handledEntities.values().removeIf(age -> age > HANDLED_TTL_TICKS);
            if (handledEntities.size() > HANDLED_MAX_IDS) {
                handledEntities.clear();
            }
        }
        // With a displayTime of 0 the aggregator is not ticked here.
        if (config.displayTime != 0 && !aggregator.isEmpty()) {
            aggregator.tick();
        }
    }

    /**
     * Empties all three stores; uniqueCounter and lastPlayerId keep their values.
     */
    public void onDisconnect() {
        aggregator.clear();
        handledEntities.clear();
        latestStacks.clear();
    }

    /**
     * Keeps stacks only for keys in visible, so an empty list drops every stored stack.
     */
    public void pruneStacks(List<PickupEntry> visible) {
        if (latestStacks.isEmpty()) {
            return;
        }
        Set<PickupKey> retained = new HashSet<>();
        for (PickupEntry entry : visible) {
            retained.add(entry.key());
        }
        latestStacks.keySet().retainAll(retained);
    }
}
