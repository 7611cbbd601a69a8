package com.sonyericsson.cs.ma3.serviceclient.core.update2;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;

import java.util.Collection;

/**
 * Interface to extract identifier information.
 * 
 */
public interface IdentifierSource {

    /**
     * Get the value of an identifier from this identification source.
     * 
     * @param identifierCategory
     *            The {@link Identifier} category.
     * 
     * @return The {@link Identifier} value.
     */
    public String getIdentifierValue(String identifierCategory);
    
    public Collection<Identifier> getIdentifiers();

}
