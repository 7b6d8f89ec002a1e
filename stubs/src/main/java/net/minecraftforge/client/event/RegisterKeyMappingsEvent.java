// Stand-in (stubs/) for Forge's RegisterKeyMappingsEvent, posted on the mod bus while loading.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        // A KeyMapping counts its key from construction on; registering adds nothing here.
    }
}
