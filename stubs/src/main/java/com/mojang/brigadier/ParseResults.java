// Stand-in for Brigadier's ParseResults: how far an input matched the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

public class ParseResults<S> {
    final CommandContext<S> context;
    ArgumentBuilder<S, ?> node;
    CommandSyntaxException error;
    List<ArgumentBuilder<S, ?>> candidates;
    String partial;

    ParseResults(CommandContext<S> context) {
        this.context = context;
    }
}
