// Stand-in for Mojang's brigadier CommandSyntaxException: text that didn't parse.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
