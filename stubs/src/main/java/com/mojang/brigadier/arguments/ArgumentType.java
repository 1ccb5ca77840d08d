// Stand-in for Brigadier's ArgumentType; the stand-in dispatcher hands each argument on as its word.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
}
