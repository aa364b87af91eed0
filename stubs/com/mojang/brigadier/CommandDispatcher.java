// Stand-in for Brigadier (host program, not rebuilt here): the command tree and its parser/executor.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the input word by word (separated by single spaces) down the tree, then runs the reached node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Input is cut at every single space, so no argument can hold one; Brigadier reads with a
        // StringReader, where quoted and greedy strings can.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        int at = 0;
        for (String word : words) {
            CommandNode<S> next = null;
            CommandSyntaxException failure = null;
            // literals first, then arguments, as Brigadier orders them
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(word)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                // The first argument child that parses wins, with no backtracking; Brigadier tries
                // every matching child and keeps the best parse.
                for (CommandNode<S> child : node.getChildren()) {
                    if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
                    try {
                        arg.parse(word, arguments);
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        if (failure == null) failure = e;
                    }
                }
            }
            if (next == null) {
                if (failure != null) throw failure;
                throw new CommandSyntaxException(node == root
                        ? "Unknown or incomplete command: " + input
                        : "Incorrect argument for command at position " + at + ": " + input.substring(0, at) + "<--[HERE]");
            }
            node = next;
            at += word.length() + 1;
        }
        if (node.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
