// Stand-in for Minecraft 1.21 (host program, not rebuilt here): MinecraftServer (overworld, players, task queue).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final Path runDir;
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld;
    private final Deque<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
        this.overworld = new class_3218(this);
    }

    /** getOverworld */
    public class_3218 method_30002() { return overworld; }
    /** getPlayerManager */
    public class_3324 method_3760() { return playerManager; }

    /** Adds the task at the end of the server's queue. */
    public void execute(Runnable task) { tasks.addLast(task); }

    /** Stand-in: runs queued tasks, including those queued meanwhile, until none is left; true if any ran. */
    public boolean runTasks() {
        boolean ran = false;
        Runnable t;
        while ((t = tasks.pollFirst()) != null) {
            t.run();
            ran = true;
        }
        return ran;
    }

    public Path getRunDirectoryStandin() { return runDir; }
}
