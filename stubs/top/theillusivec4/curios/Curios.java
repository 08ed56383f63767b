// Replacement for the Curios mod: loading it starts the ticking of worn curios.
package top.theillusivec4.curios;

import net.minecraftforge.common.MinecraftForge;
import top.theillusivec4.curios.api.CuriosApi;

public class Curios {
    public static void load() {
        MinecraftForge.EVENT_BUS.register(CuriosApi.class);
    }
}
