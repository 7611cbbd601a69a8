package com.sonyericsson.cs.ma.fc.core.instruction;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Locale;

/**
 * Gives the connect instructions for a product.
 */
public interface InstructionService {

    /**
     * Use the given locale for the instruction texts.
     * @param locale the wanted locale
     * @return the locale of the texts now in use
     */
    Locale applyLocale(Locale locale);

    /**
     * Get the locale of the instruction texts.
     * @return the locale
     */
    Locale getLocale();

    /**
     * Create the instructions for a product.
     * @param product the product
     * @return the instructions
     */
    InstructionSet createInstructionFor(Product product);

}
