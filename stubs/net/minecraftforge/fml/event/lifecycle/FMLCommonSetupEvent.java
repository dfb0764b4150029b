// Stand-in for Forge's common setup event, not its code.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
