// Stand-in of Brigadier (stubs/): the kind of a command syntax error. Not Brigadier.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
