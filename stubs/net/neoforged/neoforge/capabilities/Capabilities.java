// Stand-in for NeoForge's Capabilities: a capability here is the type a block entity gives.
package net.neoforged.neoforge.capabilities;

import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {
    public static final class ItemHandler {
        public static final Class<IItemHandler> BLOCK = IItemHandler.class;
    }
}
