package com.sonyericsson.cs.ma.service.model.tree.expression;

import com.sonyericsson.cs.ma.service.model.tree.DataService;

import java.util.List;

/**
 * An expression of a data-service path: the index between the brackets of a cluster path, which picks
 * the cluster's child (FileEntryLoader). Its plainest working form: a number, decimal or 0x hex;
 * other text is refused when it is parsed.
 */
public class Expression {

    private final String text;

    private long numericValue;

    /**
     * @param text the text of the expression
     * @param arguments the values handed to the expression (a number reads none)
     * @param context the data service the path belongs to (a number reads nothing from it)
     */
    public Expression(final String text, final List<?> arguments, final DataService context) {
        this.text = text;
    }

    /**
     * @return the parsed expression
     * @throws NumberFormatException if the text is no number
     */
    public Expression parse() {
        numericValue = Long.decode(text.trim()).longValue();
        return this;
    }

    /**
     * @return the value of the parsed expression
     */
    public long getNumericValue() {
        return numericValue;
    }
}
