// Stand-in for Minecraft 1.21 (host program, not rebuilt here): RegistryWrapper (+ WrapperLookup, handed to NBT read/write).
package net.minecraft;

public interface class_7225<T> {
    /** WrapperLookup */
    interface class_7874 {}
}
