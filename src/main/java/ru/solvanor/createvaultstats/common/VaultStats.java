/*
 * Immutable result of one vault calculation; EMPTY holds all zeros.
 */
package ru.solvanor.createvaultstats.common;

public record VaultStats(int occupiedSlots, int totalSlots, long totalItems, long maxItems, double fullnessRatio) {
    public static final VaultStats EMPTY = new VaultStats(0, 0, 0, 0, 0.0);
}
