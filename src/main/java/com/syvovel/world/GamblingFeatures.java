/*
 * Registering only logs a line; no features are added here.
 */
package com.syvovel.world;

import com.syvovel.SyvoVel;

public class GamblingFeatures {
    public static void register() {
        SyvoVel.LOGGER.info("Casino features registered.");
    }
}
