// Stand-in of Brigadier (stubs/): how an argument's text is read into a value. Not Brigadier.
package com.mojang.brigadier.arguments;

import java.util.Collection;
import java.util.Collections;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    default <S> T parse(StringReader reader, S source) throws CommandSyntaxException {
        return parse(reader);
    }

    default Collection<String> getExamples() {
        return Collections.emptyList();
    }
}
