// Stand-in for Fabric Loader (host program, not rebuilt here): marks code present on one side only (the stand-in loads both sides in one program).
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
