// Stand-in of Mojang's DataFixerUpper (stubs/): a data type for fixers; the game passes null for block entities. Not DFU.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
