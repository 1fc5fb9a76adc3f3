// Stand-in of DataFixerUpper (stubs/): a codec of a value as fields of a map. Not DataFixerUpper.
package com.mojang.serialization;

import java.util.function.Supplier;

/**
 * Only the type, for the codecs that blocks declare: the stand-in has only unit map codecs, and nothing encodes
 * or decodes through them.
 */
public abstract class MapCodec<A> {
    protected MapCodec() {
    }

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
        };
    }
}
