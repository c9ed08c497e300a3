// Stand-in for Brigadier's command context: the source and the line being run.
package com.mojang.brigadier.context;

/**
 * Carries no parsed arguments, unlike Brigadier's context.
 */
public record CommandContext<S>(S getSource, String getInput) {
}
