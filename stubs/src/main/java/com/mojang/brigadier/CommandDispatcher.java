// Stand-in for Brigadier's CommandDispatcher: each word of the input matches a literal of that name
// or fills an argument, as the source's permissions allow; the last node's command runs.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, String> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.split(" ")) {
            ArgumentBuilder<S, ?> parent = node;
            node = null;
            for (ArgumentBuilder<S, ?> child : parent.arguments) {
                // Any word fills the first argument child met, unparsed, and literals listed after
                // it are never tried; Brigadier parses by each ArgumentType.
                if (child instanceof RequiredArgumentBuilder<?, ?> argument) arguments.put(argument.name, word);
                else if (!((LiteralArgumentBuilder<S>) child).literal.equals(word)) continue;
                node = child;
                break;
            }
            if (node == null || !node.requirement.test(source)) throw new CommandSyntaxException("Unknown command: " + input);
        }
        if (node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
