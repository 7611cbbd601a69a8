package com.sonyericsson.cs.ma3.client.config;

/**
 * The result of a value read as a decimal number.
 */
public class DoubleResult extends Response {
    private double number;

    public DoubleResult(double number, Callback[] children) {
        super(children);
        this.number = number;
    }

    public double getNumber() {
        return number;
    }
}
