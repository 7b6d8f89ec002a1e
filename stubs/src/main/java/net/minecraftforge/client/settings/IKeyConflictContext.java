// Stand-in (stubs/) for Forge's IKeyConflictContext.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
