package com.sonyericsson.cs.ma.service.model.tree.expression;

/**
 * Evaluates a parsed data-service path expression.
 */
public class ExpressionEvaluator {

    private final Expression expression;

    /**
     * @param expression the parsed expression
     */
    public ExpressionEvaluator(final Expression expression) {
        this.expression = expression;
    }

    /**
     * @return the evaluated expression, whose numeric value is the result
     */
    public Expression evaluate() {
        return expression;
    }
}
