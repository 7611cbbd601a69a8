package com.sonyericsson.cs.ma.fc.domain.formula;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;

import java.util.Collection;

/**
 * A classification formula matcher.
 * 
 */
public interface Formula {
    /**
     * Go through collection of identifiers to match for this formula.
     * 
     * @param identifiers
     *            Identifiers
     * 
     * @return If matched
     */
    boolean matches(Collection<Identifier> identifiers);

    /**
     * Get formula name.
     * 
     * @return Formula name
     */
    String getName();

}
