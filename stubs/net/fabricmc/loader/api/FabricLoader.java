// Stand-in for Fabric Loader (host program, not rebuilt here): the loader's view of the game directory.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("").toAbsolutePath();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the run directory. */
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Set by the host runner when it starts a server in a run directory. */
    public void setGameDirStandin(Path runDir) {
        this.gameDir = runDir.toAbsolutePath();
    }
}
