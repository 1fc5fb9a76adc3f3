// Stand-in of DataFixerUpper (stubs/): encodes a value into a serialized form and decodes it back. Not DataFixerUpper.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

/** The primitive codecs, {@link #xmap}, {@link #comapFlatMap} and {@link #listOf()}: no record or map codecs. */
public interface Codec<A> {
    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        public String toString() {
            return "Bool";
        }
    };
    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        @Override
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }

        @Override
        public String toString() {
            return "Int";
        }
    };
    Codec<Long> LONG = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Long input) {
            return DataResult.success(ops.createLong(input));
        }

        @Override
        public <T> DataResult<Long> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::longValue);
        }

        @Override
        public String toString() {
            return "Long";
        }
    };
    Codec<Float> FLOAT = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Float input) {
            return DataResult.success(ops.createFloat(input));
        }

        @Override
        public <T> DataResult<Float> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }

        @Override
        public String toString() {
            return "Float";
        }
    };
    Codec<Double> DOUBLE = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Double input) {
            return DataResult.success(ops.createDouble(input));
        }

        @Override
        public <T> DataResult<Double> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::doubleValue);
        }

        @Override
        public String toString() {
            return "Double";
        }
    };
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public String toString() {
            return "String";
        }
    };

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /**
     * Built on comapFlatMap, so the result prints as the base codec followed by
     * "[comapFlatMapped]", where DataFixerUpper's xmap codec prints "[xmapped]".
     */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    /** Like {@link #xmap}, but decoding may fail: {@code to} gives an error for a value it does not accept. */
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        Codec<A> base = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return base.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return base.parse(ops, input).flatMap(value -> to.apply(value).map(Function.identity()));
            }

            @Override
            public String toString() {
                return base + "[comapFlatMapped]";
            }
        };
    }

    /** Encodes to and decodes from the form's list; the first element that fails makes the whole fail. */
    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                List<T> encoded = new ArrayList<>(input.size());
                for (A value : input) {
                    DataResult<T> result = element.encodeStart(ops, value);
                    // Encoding stops at the first failing element and returns only that element's
                    // message. DataFixerUpper's list codec instead goes on through every element
                    // and gathers all of their errors.
                    if (result instanceof DataResult.Error<T> error) {
                        return DataResult.error(error.messageSupplier());
                    }
                    encoded.add(result.getOrThrow());
                }
                return DataResult.success(ops.createList(encoded.stream()));
            }

            @Override
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> decodeAll(ops, stream));
            }

            private <T> DataResult<List<A>> decodeAll(DynamicOps<T> ops, Stream<T> input) {
                List<A> decoded = new ArrayList<>();
                for (T value : (Iterable<T>) input::iterator) {
                    DataResult<A> result = element.parse(ops, value);
                    // Decoding also stops here and returns no partial list. DataFixerUpper's list
                    // codec keeps decoding the rest, joins every element's error and returns the
                    // elements it could read as a partial result.
                    if (result instanceof DataResult.Error<A> error) {
                        return DataResult.error(error.messageSupplier());
                    }
                    decoded.add(result.getOrThrow());
                }
                return DataResult.success(List.copyOf(decoded));
            }

            @Override
            public String toString() {
                return "ListCodec[" + element + "]";
            }
        };
    }
}
