/*
 * Read-only per-slot view of a vault, with slots indexed from 0 to getSlotCount() - 1.
 */
package ru.solvanor.createvaultstats.common;

public interface VaultSlotSource {
    int getSlotCount();

    boolean isSlotEmpty(int slot);

    int getStackCount(int slot);

    int getSlotLimit(int slot);

    int getSpaceLeftForCurrentItem(int slot);
}
