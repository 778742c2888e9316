// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses, suggests and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing and appends a second root with the same literal instead of merging it,
     * unlike Brigadier, which returns the built node and merges it.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        if (parse.error != null) throw parse.error;
        Command<S> command = parse.node.getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(parse.context);
    }

    public ParseResults<S> parse(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        ParseResults<S> result = new ParseResults<>(new CommandContext<>(source, arguments));
        // Words are cut at single spaces rather than read with a cursor, as Brigadier does.
        String[] words = input.split(" ", -1);
        List<ArgumentBuilder<S, ?>> level = usable(roots, source);
        try {
            for (int i = 0; i < words.length; i++) {
                if (i == words.length - 1) {
                    result.candidates = level;
                    result.partial = words[i];
                }
                result.node = read(level, words[i], arguments, i == 0);
                level = usable(result.node.getChildren(), source);
            }
        } catch (CommandSyntaxException e) {
            result.error = e;
        }
        return result;
    }

    // A node whose requirement the source does not meet is not there for it, neither to run nor to suggest.
    private List<ArgumentBuilder<S, ?>> usable(List<ArgumentBuilder<S, ?>> level, S source) {
        return level.stream().filter(node -> node.canUse(source)).toList();
    }

    // Literals are tried before arguments; the first child that takes the word is the next node.
    private ArgumentBuilder<S, ?> read(List<ArgumentBuilder<S, ?>> level, String word,
                                       Map<String, Object> arguments, boolean root) throws CommandSyntaxException {
        if (level.isEmpty()) throw new CommandSyntaxException("Trailing data: " + word);
        for (ArgumentBuilder<S, ?> child : level) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) return child;
        }
        CommandSyntaxException error = new CommandSyntaxException((root ? "Unknown command: " : "Unknown argument: ") + word);
        for (ArgumentBuilder<S, ?> child : level) {
            RequiredArgumentBuilder<S, ?> argument = asArgument(child);
            if (argument == null) continue;
            try {
                arguments.put(argument.getName(), argument.getType().parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error;
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        List<Suggestion> list = new ArrayList<>();
        if (parse.candidates == null) return CompletableFuture.completedFuture(new Suggestions(list));
        for (ArgumentBuilder<S, ?> child : parse.candidates) {
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                // The match is case-sensitive here, while Brigadier compares the lowercased
                // literal with the lowercased partial word.
                if (literal.getLiteral().startsWith(parse.partial)) list.add(new Suggestion(literal.getLiteral()));
                continue;
            }
            SuggestionProvider<S> provider = asArgument(child).getSuggestionsProvider();
            if (provider == null) continue;
            try {
                list.addAll(provider.getSuggestions(parse.context, new SuggestionsBuilder(parse.partial)).join().getList());
            } catch (CommandSyntaxException e) {
                return CompletableFuture.failedFuture(e);
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(list));
    }

    // The tree holds only nodes of this dispatcher's source type, so the cast is safe.
    @SuppressWarnings("unchecked")
    private RequiredArgumentBuilder<S, ?> asArgument(ArgumentBuilder<S, ?> node) {
        return node instanceof RequiredArgumentBuilder<?, ?> argument ? (RequiredArgumentBuilder<S, ?>) argument : null;
    }
}
