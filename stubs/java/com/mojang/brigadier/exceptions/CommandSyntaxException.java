// Stand-in for Mojang's libraries's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException {
}
