// Stand-in of Brigadier (stubs/): a text that a command error or feedback carries. Not Brigadier.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
