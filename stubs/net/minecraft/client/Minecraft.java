// Stand-in for the game client, not its code: its chat prints each message as one line on
// standard output.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui f_91065_ = new Gui();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public static class Gui {
        private final Chat chat = new Chat();

        public Chat m_93076_() {
            return chat;
        }
    }

    public static class Chat {
        public void m_93785_(Component message) {
            System.out.println(message);
        }
    }
}
