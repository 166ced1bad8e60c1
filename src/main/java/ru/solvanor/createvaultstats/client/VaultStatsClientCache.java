/*
 * Client-side store of the latest stats response for each vault controller position, plus a
 * per-position throttle on outgoing requests. Both maps are concurrent, and put simply replaces
 * any earlier response for the same position.
 */
package ru.solvanor.createvaultstats.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

import ru.solvanor.createvaultstats.network.VaultStatsResponsePayload;

public final class VaultStatsClientCache {
    private static final long REQUEST_INTERVAL_TICKS = 10;
    private static final Map<BlockPos, VaultStatsResponsePayload> DATA = new ConcurrentHashMap<>();
    private static final Map<BlockPos, Long> LAST_REQUEST_TICK = new ConcurrentHashMap<>();

    private VaultStatsClientCache() {}

    public static VaultStatsResponsePayload get(BlockPos controllerPos) {
        return DATA.get(controllerPos);
    }

    public static void put(VaultStatsResponsePayload payload) {
        DATA.put(payload.pos(), payload);
    }

    /**
     * Returns true and records nowTick only when the position was never asked before or at least
     * REQUEST_INTERVAL_TICKS have passed. With the last request at tick 100, tick 105 gives false
     * and tick 110 gives true and stores 110.
     */
    public static boolean shouldRequest(BlockPos pos, long nowTick) {
        Long last = LAST_REQUEST_TICK.get(pos);
        if (last != null && nowTick - last < REQUEST_INTERVAL_TICKS) {
            return false;
        }
        LAST_REQUEST_TICK.put(pos, nowTick);
        return true;
    }
}
