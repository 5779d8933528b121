// Stand-in for Brigadier's dispatcher: parses typed input word by word down the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    /**
     * Returns nothing here; Brigadier's register returns the built LiteralCommandNode.
     */
    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Literals are tried before arguments; an argument that fails to parse reports why. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S>> options = roots;
        ArgumentBuilder<S> node = null;
        // The input is trimmed and split on whitespace, so quoted words are not supported, unlike
        // Brigadier's StringReader parsing.
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S> match = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S> child : options) {
                if (child.type == null && child.name.equals(word)) {
                    match = child;
                    break;
                }
            }
            for (int i = 0; match == null && i < options.size(); i++) {
                ArgumentBuilder<S> child = options.get(i);
                if (child.type == null) continue;
                try {
                    context.putArgument(child.name, child.type.parse(word));
                    match = child;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (match == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == null ? "Unknown command: " + word
                    : options.isEmpty() ? "Too many words: " + word : "Unknown argument: " + word);
            }
            node = match;
            options = node.children;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command: " + input.trim());
        }
        return node.command.run(context);
    }
}
