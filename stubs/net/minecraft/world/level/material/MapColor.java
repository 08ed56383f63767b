// Stand-in for Minecraft's MapColor: the colour a block shows on maps.
package net.minecraft.world.level.material;

public record MapColor(int color) {
    public static final MapColor f_283889_ = new MapColor(0x7F3FB2);
    public static final MapColor f_283906_ = new MapColor(0x707070);
}
