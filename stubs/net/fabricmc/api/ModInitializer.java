// Stand-in for Fabric Loader (host program, not rebuilt here): the common entrypoint of a mod ("main" in fabric.mod.json).
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
