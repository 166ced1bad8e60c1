/*
 * Extends Create's item vault block entity so the goggle tooltip shows its fill stats. The tooltip
 * method runs on the client only. Each call may send a request, throttled by
 * VaultStatsClientCache, carrying this block's own position. It then reads whatever response is
 * cached for the controller. Nothing is added until a first response has arrived. After that it
 * adds title, item and slot lines and a coloured bar built by buildProgressBar and gradientColor.
 * The server side returns false without adding lines.
 */
package ru.solvanor.createvaultstats.mixin;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

import ru.solvanor.createvaultstats.client.VaultStatsClientCache;
import ru.solvanor.createvaultstats.common.NumberFormatUtil;
import ru.solvanor.createvaultstats.network.VaultStatsRequestPayload;
import ru.solvanor.createvaultstats.network.VaultStatsResponsePayload;

@Mixin(ItemVaultBlockEntity.class)
public abstract class ItemVaultBlockEntityMixin extends BlockEntity implements IHaveGoggleInformation {
    /**
     * Number of bar characters drawn for the whole bar.
     */
    private static final int BAR_SEGMENTS = 20;
    private static final String LANG_PREFIX = "gui.createvaultstats.";

    /**
     * Colour channels the gradient runs between, green at an empty vault and red at a full one.
     */
    private static final int COLOR_LOW_R = 0x55, COLOR_LOW_G = 0xFF, COLOR_LOW_B = 0x55;
    private static final int COLOR_HIGH_R = 0xFF, COLOR_HIGH_G = 0x55, COLOR_HIGH_B = 0x55;

    public ItemVaultBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Shadow
    public abstract BlockPos getController();

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        Level level = this.getLevel();
        if (level == null || !level.isClientSide()) {
            return false;
        }

        BlockPos controllerPos = getController();
        // The throttle is keyed by controller, so looking at different blocks of one vault shares
        // a single request every 10 game ticks.
        if (VaultStatsClientCache.shouldRequest(controllerPos, level.getGameTime())) {
            // The server resolves the controller itself, so the block's own position is enough
            // here.
            PacketDistributor.sendToServer(new VaultStatsRequestPayload(this.getBlockPos()));
        }

        VaultStatsResponsePayload stats = VaultStatsClientCache.get(controllerPos);
        // On the first frames after looking at a vault there is no cached reply yet, so returning
        // false adds no lines.
        if (stats == null) {
            return false;
        }

        double ratio = stats.fullnessRatio();
        tooltip.add(Component.empty());
        tooltip.add(Component.translatable(LANG_PREFIX + "title").withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.translatable(LANG_PREFIX + "items").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(NumberFormatUtil.format(stats.totalItems())).withStyle(ChatFormatting.GOLD))
                .append(Component.literal(" / ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(NumberFormatUtil.format(stats.maxItems())).withStyle(ChatFormatting.DARK_GRAY)));
        tooltip.add(Component.translatable(LANG_PREFIX + "slots").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(NumberFormatUtil.format(stats.occupiedSlots())).withStyle(ChatFormatting.GOLD))
                .append(Component.literal(" / ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(NumberFormatUtil.format(stats.totalSlots())).withStyle(ChatFormatting.DARK_GRAY)));
        tooltip.add(buildProgressBar(ratio));
        return true;
    }

    private static Component buildProgressBar(double ratio) {
        // The ratio is clamped first, so the bar, colour and percent never go outside 0 to 100%.
        double clamped = Math.max(0.0, Math.min(1.0, ratio));
        // A ratio of 0.43 gives 8.6, which rounds to 9 filled segments and 11 empty ones.
        int filled = Math.max(0, Math.min(BAR_SEGMENTS, (int) Math.round(clamped * BAR_SEGMENTS)));
        int empty = BAR_SEGMENTS - filled;
        Style filledStyle = Style.EMPTY.withColor(TextColor.fromRgb(gradientColor(clamped)));
        MutableComponent bar = Component.literal("|".repeat(filled)).setStyle(filledStyle);
        bar.append(Component.literal("|".repeat(empty)).withStyle(ChatFormatting.DARK_GRAY));
        // The percent text shares the filled colour; 0.43 shows "43%" and 0.05 shows "5.0%".
        bar.append(Component.literal(" " + NumberFormatUtil.formatPercent(clamped * 100) + "%").setStyle(filledStyle));
        return bar;
    }

    /**
     * Each channel is interpolated separately, then packed as 0xRRGGBB. At ratio 0.5 red and green
     * both become 170 and blue stays 85, which gives 0xAAAA55.
     */
    private static int gradientColor(double ratio) {
        int r = lerp(COLOR_LOW_R, COLOR_HIGH_R, ratio);
        int g = lerp(COLOR_LOW_G, COLOR_HIGH_G, ratio);
        int b = lerp(COLOR_LOW_B, COLOR_HIGH_B, ratio);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Rounds to the nearest integer rather than truncating, so ratio 1.0 lands exactly on the end
     * colour.
     */
    private static int lerp(int from, int to, double ratio) {
        return (int) Math.round(from + (to - from) * ratio);
    }
}
