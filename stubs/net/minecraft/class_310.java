// Stand-in for Minecraft 1.21 (host program, not rebuilt here): MinecraftClient (one per connected player, with its own task queue).
package net.minecraft;

import java.util.ArrayDeque;

public class class_310 {
    private static class_310 running;
    private static class_310 lastMade;

    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** currentScreen */
    public class_437 field_1755;
    /** textRenderer */
    public final class_327 field_1772 = new class_327();

    /** Scaled window size (a 1920x1080 window at GUI scale 4). */
    public int standinWidth = 480, standinHeight = 270;
    /** Where the mouse last was, in scaled pixels. */
    public double standinMouseX = -1, standinMouseY = -1;

    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final String name;

    public class_310(String name) {
        this.name = name;
        lastMade = this;
    }

    /** getInstance: the client whose task is running, else the last one made. */
    public static class_310 method_1551() { return running != null ? running : lastMade; }

    public void execute(Runnable task) { tasks.addLast(task); }

    /** Runs queued tasks (and ones added meanwhile) until the queue is empty; true if any ran. */
    public boolean runTasks() {
        boolean any = false;
        Runnable task;
        while ((task = tasks.pollFirst()) != null) {
            any = true;
            standinRun(task);
        }
        return any;
    }

    /** Runs the action as this client's work, so that getInstance answers this client meanwhile. */
    public void standinRun(Runnable action) {
        class_310 previous = running;
        running = this;
        try {
            action.run();
        } catch (RuntimeException e) {
            System.err.println("Error executing task on Client (" + name + ")");
            e.printStackTrace();
        } finally {
            running = previous;
        }
    }

    public void standinClearTasks() { tasks.clear(); }

    public String standinName() { return name; }

    /** setScreen: removes the old screen, then initializes the new one at the window size. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null) old.standinRemoved();
        field_1755 = screen;
        if (screen != null) screen.standinInit(this, standinWidth, standinHeight);
    }

    /** Client tick: the open screen ticks. */
    public void standinTick() {
        if (field_1755 != null) field_1755.standinTick();
    }
}
