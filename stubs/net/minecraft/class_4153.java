// Stand-in for Minecraft 1.21 (host program, not rebuilt here): PointOfInterestStorage (points of interest by position).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_4153 {
    private final Map<class_2338, class_6880<class_4158>> points = new HashMap<>();

    /** add(pos, type) */
    public void method_19115(class_2338 pos, class_6880<class_4158> type) { points.put(pos.method_10062(), type); }
    /** remove(pos) */
    public void method_19112(class_2338 pos) { points.remove(pos); }
    /** Stand-in only: the point of interest at pos, if any. */
    public java.util.Optional<class_6880<class_4158>> standinTypeAt(class_2338 pos) { return java.util.Optional.ofNullable(points.get(pos.method_10062())); }
}
