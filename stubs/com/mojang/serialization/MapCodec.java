// Stand-in for DataFixerUpper's MapCodec: the type a block hands out as its codec (no encoding or decoding here).
package com.mojang.serialization;

public abstract class MapCodec<A> {
    protected MapCodec() {}
}
