// Stand-in for Minecraft's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    AQUA, GOLD, GRAY, GREEN, LIGHT_PURPLE, RED, BOLD, ITALIC
}
