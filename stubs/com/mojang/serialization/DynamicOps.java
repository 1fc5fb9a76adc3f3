// Stand-in of DataFixerUpper (stubs/): how values are built in and read from one serialized form. Not DataFixerUpper.
package com.mojang.serialization;

import java.util.stream.Stream;

/** Only the primitives and lists that the stand-in's codecs use. */
public interface DynamicOps<T> {
    T createInt(int value);

    T createLong(long value);

    T createFloat(float value);

    T createDouble(double value);

    T createBoolean(boolean value);

    T createString(String value);

    T createList(Stream<T> input);

    DataResult<Number> getNumberValue(T input);

    /** A number that is not 0 as a byte reads as true. */
    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);
}
