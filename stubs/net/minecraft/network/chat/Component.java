// Stand-in for Minecraft's Component: chat text, literal or a translation key.
package net.minecraft.network.chat;

public interface Component {
    /** The text; a translation key reads as the key itself, as it does when no language has it. */
    String getString();

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
