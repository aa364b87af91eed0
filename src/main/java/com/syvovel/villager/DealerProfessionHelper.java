package com.syvovel.villager;

import java.util.UUID;

/**
 * Hooks for villagers given the "dealer" profession by this mod.
 * Both methods currently do nothing.
 */
public class DealerProfessionHelper {
    public static void register() {}
    /**
     * Called after the dealer is added to the world; the UUID is accepted and ignored.
     */
    public static void markAsDealer(UUID uuid) {}
}
