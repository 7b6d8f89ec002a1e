// Stand-in (stubs/) for Minecraft's ChatComponent: the stand-in shows no chat, so clearing it
// leaves nothing behind.
package net.minecraft.client.gui.components;

public class ChatComponent {
    public void m_93795_(boolean clearSentMessages) {
    }
}
