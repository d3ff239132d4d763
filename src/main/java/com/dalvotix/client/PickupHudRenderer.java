/*
 * Draws the aggregator's entries as HUD rows on each render. onHudRender takes a snapshot, lays
 * the rows out from the configured position, scale and offsets, and shifts them by the slide
 * progress while entries leave. Row text and width come from a per-key cache that refreshRows
 * fills before drawing. renderEntry draws a backdrop, the text and either the stored stack or an
 * orb frame inside a scaled pose. After drawing, this cache and the stack store in
 * PickupClientEvents are trimmed to the visible keys.
 */
package com.dalvotix.client;

import com.dalvotix.config.DalvoTixConfig;
import com.dalvotix.model.PickupEntry;
import com.dalvotix.model.PickupKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class PickupHudRenderer {
    /**
     * Row height in unscaled units. It is also the slide distance per entry and the divisor in
     * PickupClientEvents.visibleCap.
     */
    static final int ENTRY_HEIGHT = 18;
    private static final int TEXT_ITEM_MARGIN = 4;
    private static final int SPRITE_SIZE = 16;
    /**
     * A 64 by 64 texture read as 16-pixel frames, four per row, by renderExperienceSprite.
     */
    private static final class_2960 EXPERIENCE_ORB_TEXTURE = class_2960.method_60655("minecraft", "textures/entity/experience_orb.png");

    /**
     * count is the entry count the text was built for. width includes the sprite and the margin
     * when sprites are drawn.
     */
    private record CachedRow(int count, String text, int width) {}

    private final DalvoTixConfig config;
    private final PickupClientEvents events;
    // Cached text and width per entry, rebuilt when the count changes, and every frame while the
    // inventory count is shown, since the inventory changes without the entry
    private final Map<PickupKey, CachedRow> rows = new HashMap<>();

    public PickupHudRenderer(DalvoTixConfig config, PickupClientEvents events) {
        this.config = config;
        this.events = events;
    }

    public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        // Without field_1724 or field_1687 nothing is drawn and neither cache is trimmed.
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        List<PickupEntry> visible = events.aggregator().snapshot();
        // With no entries both caches are emptied, so no cached text or stack outlives its entry.
        if (visible.isEmpty()) {
            rows.clear();
            events.pruneStacks(visible);
            return;
        }

        // Scale 6 gives a factor of 1. Offsets and screen size are divided by the factor to match
        // the pose scaling in renderEntry. Example: scale 3 gives 0.5, so an offsetX of 10 becomes
        // 20 before the row is drawn at half size.
        float scale = config.scale / 6.0F;
        DalvoTixConfig.Position position = config.position;
        int offsetX = (int) (config.offsetX / scale);
        int offsetY = (int) (config.offsetY / scale);
        boolean moveOut = config.moveOut;
        boolean fadeAway = config.fadeAway;
        boolean drawSprite = config.drawSprite;
        boolean mirrored = position.mirrored();
        boolean bottom = position.bottom();
        int screenWidth = (int) (drawContext.method_51421() / scale);
        int screenHeight = (int) (drawContext.method_51443() / scale);

        float partialTicks = tickCounter.method_60637(false);
        int baseY = position.getY(ENTRY_HEIGHT, screenHeight, offsetY);
        // The slide offset is totalSlideProgress times ENTRY_HEIGHT, and it is zero without
        // moveOut.
        double totalSlide = moveOut ? events.aggregator()
                .totalSlideProgress(partialTicks, config.moveTime, config.displayTime) * ENTRY_HEIGHT : 0.0;
        class_327 textRenderer = client.field_1772;
        refreshRows(client, visible);

        // Rows start displaced by the slide and move one step per entry. Bottom positions stack
        // upward (entryY -= 18) and top positions stack downward.
        int entryY = baseY + (bottom ? (int) totalSlide : -(int) totalSlide);
        int step = bottom ? ENTRY_HEIGHT : -ENTRY_HEIGHT;

        for (PickupEntry entry : visible) {
            // skip rows that have slid past the first slot
            boolean mayRender = bottom ? entryY < baseY + step : entryY > baseY + step;
            if (mayRender) {
                // The row is never null here, because refreshRows has just put a row for every
                // visible key.
                CachedRow row = rows.get(entry.key());
                int entryX = position.getX(row.width, screenWidth, offsetX);
                // With move-out the fade follows the row position, otherwise the entry's remaining time
                float fade = moveOut ? clamp((float) (entryY - baseY) / step, 0.0F, 1.0F)
                        : PickupEntry.slideProgress(entry.remainingTicks(), partialTicks,
                        Math.min(config.moveTime, config.displayTime));
                renderEntry(client, drawContext, textRenderer, entry, row, entryX, entryY,
                        fade, scale, mirrored, drawSprite, fadeAway);
            }
            entryY -= step;
        }
        // Trimming runs after drawing, so a key gone from this snapshot loses its cached row and
        // stored stack before the next render.
        events.pruneStacks(visible);
        Set<PickupKey> retained = new HashSet<>();
        for (PickupEntry entry : visible) {
            retained.add(entry.key());
        }
        rows.keySet().retainAll(retained);
    }

    /**
     * A row is rebuilt when it is missing, when the entry count differs from the cached one, or on
     * every render while inventoryCount is on. Example: a cached count of 3 against an entry now
     * at 5 rebuilds the text and width.
     */
    private void refreshRows(class_310 client, List<PickupEntry> visible) {
        for (PickupEntry entry : visible) {
            CachedRow row = rows.get(entry.key());
            if (row == null || row.count != entry.count() || config.inventoryCount) {
                String text = buildText(client, entry);
                int width = client.field_1772.method_1727(text);
                if (config.drawSprite) {
                    // The margin is added only when there is text, so a row with just a sprite is
                    // exactly SPRITE_SIZE wide.
                    width += (text.isEmpty() ? 0 : TEXT_ITEM_MARGIN) + SPRITE_SIZE;
                }
                rows.put(entry.key(), new CachedRow(entry.count(), text, width));
            }
        }
    }

    /**
     * Joins the inventory count, the name and the amount with single spaces, in reverse order for
     * mirrored positions. Example: inventory 12, name Stone and count 5 give (12) Stone x5, or 5x
     * Stone (12) when mirrored. An inventory count of 0 adds no part.
     */
    String buildText(class_310 client, PickupEntry entry) {
        List<String> parts = new ArrayList<>(3);
        if (config.inventoryCount) {
            int inInventory = events.inventoryCount(client, entry);
            if (inInventory > 0) {
                parts.add("(" + inInventory + ")");
            }
        }
        if (config.displayItemName) {
            parts.add(entry.displayName());
        }
        if (config.displayAmount.text() && (entry.count() > 1 || (entry.count() == 1 && config.displaySingleCount))) {
            // Mirrored rows put the "x" after the number
            parts.add(config.position.mirrored() ? (entry.count() + "x") : ("x" + entry.count()));
        }
        if (config.position.mirrored()) {
            Collections.reverse(parts);
        }
        return String.join(" ", parts);
    }

    private void renderEntry(class_310 client, class_332 drawContext, class_327 textRenderer,
                             PickupEntry entry, CachedRow row, int posX, int posY,
                             float fade, float scale, boolean mirrored, boolean drawSprite, boolean fadeAway) {
        // Only item keys look up a stack; with a null stack the orb frame is drawn and
        // config.textColor is used.
        class_1799 stack = entry.key().kind() == PickupKey.Kind.ITEM ? events.latestStack(entry.key()) : null;

        // Every path calls method_22909 after this call, including the early return below, so the
        // two stay paired.
        drawContext.method_51448().method_22903();
        drawContext.method_51448().method_22905(scale, scale, 1.0F);

        // The backdrop is drawn before the alpha check, so it is still drawn for a row whose text
        // is skipped.
        renderBackground(client, drawContext, posX, posY, row.width, fade);

        // fade 0 is fully opaque and 1 fully faded. Example: fade 0.99 gives 255 - 252 = 3,
        // below 5, so nothing more is drawn.
        int alpha = fadeAway ? 255 - (int) (255.0F * fade) : 255;
        if (alpha < 5) {
            // Nearly invisible: draw no text or sprite
            drawContext.method_51448().method_22909();
            return;
        }
        // The alpha goes into the colour's top byte.
        int color = textColor(stack) | (alpha << 24);

        // Unmirrored rows put the sprite first and shift the text right by 16 + 4 = 20. Mirrored
        // rows start the text at posX and put the sprite at the right end.
        int textX = mirrored || !drawSprite ? posX : (posX + SPRITE_SIZE + TEXT_ITEM_MARGIN);
        drawContext.method_51433(textRenderer, row.text, textX, posY + 4, color, true);

        if (drawSprite) {
            int spriteX = mirrored ? (posX + row.width - SPRITE_SIZE) : posX;
            // Without a stored stack the orb frame is drawn instead.
            if (stack != null) {
                drawContext.method_51427(stack, spriteX, posY);
                if (config.displayAmount.sprite()) {
                    renderSpriteCount(drawContext, textRenderer, entry, spriteX, posY);
                }
            } else {
                renderExperienceSprite(drawContext, entry, spriteX, posY);
            }
        }
        drawContext.method_51448().method_22909();
    }

    // Chat-style backdrop which fades with the tween
    private void renderBackground(class_310 client, class_332 drawContext,
                                  int posX, int posY, int width, float fade) {
        // Only the CHAT setting draws a backdrop.
        if (config.entryBackground != DalvoTixConfig.EntryBackground.CHAT) {
            return;
        }
        double opacity = client.field_1690.method_42550().method_41753();
        // Black whose alpha is the option value times (1 - fade). Example: 0.5 at fade 0 gives
        // 127, and fade 1 gives a transparent backdrop.
        int bgAlpha = ((int) (opacity * (1.0F - fade) * 255.0)) << 24;
        // The backdrop reaches from 3 left of the row to 5 past its width, and one pixel lower
        // when counts are drawn on sprites.
        int endY = posY + SPRITE_SIZE + (config.displayAmount.sprite() ? 1 : 0);

        drawContext.method_25294(posX - 3, posY, posX + width + 5, endY, bgAlpha);
    }

    // Count in the lower-right corner of the item sprite
    private void renderSpriteCount(class_332 drawContext, class_327 textRenderer,
                                   PickupEntry entry, int spriteX, int spriteY) {
        // A count of 1 or less is shown only with displaySingleCount.
        if (entry.count() <= 1 && !config.displaySingleCount) {
            return;
        }
        String count = shorten(entry.count());
        int countWidth = textRenderer.method_1727(count);
        // The count is right-aligned one pixel past the sprite's right edge, 7 above its bottom.
        drawContext.method_51433(textRenderer, count,
                spriteX + SPRITE_SIZE + 1 - countWidth, spriteY + SPRITE_SIZE - 7, 0xFFFFFF, true);
    }

    // Frame from orb size
    private void renderExperienceSprite(class_332 drawContext, PickupEntry entry, int x, int y) {
        // Example: frame 6 gives u = 2 * 16 = 32 and v = 1 * 16 = 16.
        int frame = xpFrame(entry.count());
        int u = (frame % 4) * SPRITE_SIZE;
        int v = (frame / 4) * SPRITE_SIZE;
        drawContext.method_25290(EXPERIENCE_ORB_TEXTURE,
                x, y, u, v, SPRITE_SIZE, SPRITE_SIZE, 64, 64);
    }

    // Orb texture frame for an experience value
    static int xpFrame(int value) {
        // Thresholds are checked from the largest down, so the first match wins. Example: 20 fails
        // 37 and passes 17, giving frame 3. Values below 3, including zero and negatives, give
        // frame 0.
        if (value >= 2477) return 10;
        if (value >= 1237) return 9;
        if (value >= 617) return 8;
        if (value >= 307) return 7;
        if (value >= 149) return 6;
        if (value >= 73) return 5;
        if (value >= 37) return 4;
        if (value >= 17) return 3;
        if (value >= 7) return 2;
        if (value >= 3) return 1;
        return 0;
    }

    /**
     * Integer division truncates, so 1999 gives 1K and 2500000 gives 2M; counts below 1000 and
     * negative counts are printed in full.
     */
    static String shorten(int count) {
        if (count >= 1000000000) {
            return (count / 1000000000) + "B";
        } else if (count >= 1000000) {
            return (count / 1000000) + "M";
        } else if (count >= 1000) {
            return (count / 1000) + "K";
        }
        return String.valueOf(count);
    }

    /**
     * A stack whose method_7932 result is not field_8906 uses that result's colour when it has
     * one. In every other case, and with ignoreRarity, config.textColor is used.
     */
    private int textColor(class_1799 stack) {
        if (!config.ignoreRarity && stack != null && stack.method_7932() != class_1814.field_8906) {
            Integer rarityColor = stack.method_7932().method_58413().method_532();
            if (rarityColor != null) {
                return rarityColor;
            }
        }
        return config.textColor;
    }

    private static float clamp(float value, float min, float max) {
        // Used only for the moveOut fade, where it maps ratios outside the range to 0 or 1.
        return value < min ? min : Math.min(value, max);
    }
}
