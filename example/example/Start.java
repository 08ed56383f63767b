// The start: plays the host's part for the mod. It loads the Ars Nouveau and Curios replacements,
// finds the mod through META-INF/mods.toml, subscribes its event bus subscribers, constructs it,
// fires the registry events, common setup and key mapping registration, and prints what the mod
// registered. Afterwards, stand-in levels are where the mod's jobs run.
package example;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.hollingsworth.arsnouveau.ArsNouveau;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import top.theillusivec4.curios.Curios;

/**
 * Runs the mod's loading sequence in-process: load does the work once and caches the id, while
 * main reports a stopped load and otherwise prints what the mod registered.
 */
public class Start {
    /** The registries in the order their events fire. */
    public static final List<Registry<?>> REGISTRIES = List.of(ForgeRegistries.FLUID_TYPES, ForgeRegistries.BLOCKS,
            ForgeRegistries.FLUIDS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES, BuiltInRegistries.f_279662_);

    /**
     * Null until a load finishes and written only as the last step, so a load that throws leaves
     * it null and the next call runs the whole sequence again.
     */
    private static String modId;

    /** Loads the mod once; returns its id. */
    public static synchronized String load() throws Exception {
        // Together with synchronized, this means test classes sharing the JVM all get the one
        // loaded mod, whichever of them calls first.
        if (modId != null) return modId;
        // Both dependencies are loaded before the mod's classes are scanned, subscribed or
        // constructed.
        ArsNouveau.load();
        Curios.load();

        // descriptor, readModId and findModClass each throw IllegalStateException when their piece
        // is missing, which main reports as a stopped load.
        URI descriptor = descriptor();
        String id = readModId(descriptor);
        List<Class<?>> classes = modClasses(descriptor);
        Class<?> modClass = findModClass(classes, id);

        EventBus modBus = new EventBus();
        // The bus is installed in the loading context before any subscriber is registered or the
        // mod is constructed, so constructor code that asks the context for the mod bus gets this
        // one.
        FMLJavaModLoadingContext.set(modBus);
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Classes without the annotation, or subscribed for another mod id, are skipped; the
            // rest go to this bus when they ask for Bus.MOD and to the global Forge bus otherwise.
            if (subscriber == null || !subscriber.modid().equals(id)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        // Needs a public no-argument constructor, and runs only after every matching subscriber is
        // registered.
        modClass.getConstructor().newInstance();

        for (Registry<?> registry : REGISTRIES) modBus.post(new RegisterEvent(registry));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        // Work that listeners enqueued during common setup runs here, after every listener has
        // returned.
        setup.runEnqueuedWork();
        modBus.post(new RegisterKeyMappingsEvent());
        modId = id;
        return id;
    }

    /** The class marked @Mod with this id; the loader stops when there is none. */
    private static Class<?> findModClass(List<Class<?>> classes, String id) {
        // Scans in file-walk order and returns the first class whose @Mod value equals the id from
        // mods.toml.
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(id)) return type;
        }
        throw new IllegalStateException("META-INF/mods.toml names mod id \"" + id + "\", but no @Mod class carries it");
    }

    private static URI descriptor() throws URISyntaxException {
        URL url = Start.class.getClassLoader().getResource("META-INF/mods.toml");
        if (url == null) throw new IllegalStateException("No META-INF/mods.toml: no mod to load");
        return url.toURI();
    }

    private static String readModId(URI descriptor) throws IOException {
        try (InputStream in = descriptor.toURL().openStream()) {
            // Takes the first modId = "…" match anywhere in the text, with any spacing around the
            // equals sign; for modId="torlatra", group 1 is torlatra.
            Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.find()) throw new IllegalStateException("META-INF/mods.toml names no modId");
            return matcher.group(1);
        }
    }

    /** Every class beside META-INF/mods.toml, in a folder or a jar. */
    private static List<Class<?>> modClasses(URI descriptor) throws IOException {
        // A jar URI can only become a Path once a zip file system for it is open; folder URIs need
        // none.
        if (descriptor.getScheme().equals("jar")) FileSystems.newFileSystem(descriptor, Map.of());
        Path root = Path.of(descriptor).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            // A path such as com/torlatra/TorlaTraMod.class becomes com.torlatra.TorlaTraMod: 6 is
            // the length of ".class", and both separators are replaced so either path form works.
            return files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.'))
                    .map(Start::loadClass).toList();
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            // false keeps scanning from running static initializers; a class initializes only when
            // later code first uses it.
            return Class.forName(name, false, Start.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        String id;
        try {
            // Only IllegalStateException is reported with exit status 1; any other exception
            // propagates out of main.
            id = load();
        } catch (IllegalStateException e) {
            System.err.println("Loading stopped: " + e.getMessage());
            System.exit(1);
            // The return after System.exit lets the compiler treat id as assigned below.
            return;
        }
        for (Registry<?> registry : REGISTRIES) {
            registry.entries().keySet().stream().filter(name -> name.namespace().equals(id))
                    .forEach(name -> System.out.println(registry.m_123023_().location() + "  " + name));
        }
        // Every tab is printed, not only the mod's, with its key, display name and icon item, then
        // its display items one per line.
        for (CreativeModeTab tab : BuiltInRegistries.f_279662_.entries().values()) {
            System.out.println("Tab " + BuiltInRegistries.f_279662_.getKey(tab) + " \"" + tab.getDisplayName().getString()
                    + "\", icon " + ForgeRegistries.ITEMS.getKey(tab.getIconItem().m_41720_()));
            for (Item item : tab.getDisplayItems()) System.out.println("  " + ForgeRegistries.ITEMS.getKey(item));
        }
    }
}
