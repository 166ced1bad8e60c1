/*
 * Walks every slot once, summing slot limits and item counts and averaging a per-slot fill ratio.
 */
package ru.solvanor.createvaultstats.common;

public final class VaultStatsCalculator {
    private VaultStatsCalculator() {}

    public static VaultStats calculate(VaultSlotSource source) {
        final int totalSlots = source.getSlotCount();
        int occupiedSlots = 0;
        long totalItems = 0;
        long maxItems = 0;
        double totalFullnessRatio = 0.0;

        for (int slot = 0; slot < totalSlots; slot++) {
            int limit = source.getSlotLimit(slot);
            maxItems += limit;
            if (!source.isSlotEmpty(slot)) {
                occupiedSlots++;
                int count = source.getStackCount(slot);
                totalItems += count;
                int spaceLeft = source.getSpaceLeftForCurrentItem(slot);
                // A slot's ratio is measured against what its current item can still take. 32
                // items with 32 more fitting gives 0.5, and no room left counts as 1.0.
                totalFullnessRatio += spaceLeft <= 0 ? 1.0 : (double) count / (count + spaceLeft);
            }
        }

        // Empty slots add nothing but still count in the divisor, so two slots with one half full
        // give 0.25. A vault with no slots gives 0.
        double fullnessRatio = totalSlots > 0 ? totalFullnessRatio / totalSlots : 0.0;
        return new VaultStats(occupiedSlots, totalSlots, totalItems, maxItems, fullnessRatio);
    }
}
