// Stand-in for Brigadier's parse error; its message says what is wrong with the input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's takes an exception type and a message, not a plain string.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
