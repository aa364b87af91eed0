// Stand-in for Minecraft 1.21 (host program, not rebuilt here): PlayerManager (the online players).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** getPlayer(uuid): null when offline. */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    /** getPlayerList */
    public List<class_3222> method_14571() { return players; }

    /** Stand-in: a player joins (and enters its world). */
    public void addPlayerStandin(class_3222 p) {
        if (players.contains(p)) return;
        players.add(p);
        p.method_37908().method_8649(p);
    }

    /** Stand-in: a player leaves (and its world). */
    public void removePlayerStandin(class_3222 p) {
        players.remove(p);
        p.method_37908().removeEntityStandin(p);
    }
}
