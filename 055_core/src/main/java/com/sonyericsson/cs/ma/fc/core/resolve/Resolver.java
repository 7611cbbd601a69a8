package com.sonyericsson.cs.ma.fc.core.resolve;

import com.sonyericsson.cs.ma.domain.command.CommandInput;

import java.util.Locale;

/**
 * Interface used to resolve commands.
 *
 */
public interface Resolver {

    /**
     * Tries to Resolve an command.
     *
     * @param cmdInput the detected Resolve input
     * @param suggested the suggested Resolve
     * @param locale Locale
     * @return the final Resolve (per input)
     * @throws ResolveException if error
     */
    public ResolveResult resolve(final CommandInput cmdInput, final CommandInput suggested,
            final Locale locale) throws ResolveException;

}
