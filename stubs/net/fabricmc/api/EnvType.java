// Stand-in for Fabric Loader (host program, not rebuilt here): the physical side.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
