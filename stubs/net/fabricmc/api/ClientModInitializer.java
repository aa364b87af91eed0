// Stand-in for Fabric Loader (host program, not rebuilt here): the client entrypoint of a mod ("client" in fabric.mod.json).
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
