// Stand-in for Minecraft's ChatFormatting: the colours the tooltip uses.
package net.minecraft;

public enum ChatFormatting {
    WHITE(0xFFFFFF), GRAY(0xAAAAAA), GOLD(0xFFAA00), DARK_GRAY(0x555555);

    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
