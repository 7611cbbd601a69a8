/*
 * Behaves like StringFunction, except that isCacheable returns false, so context resolution is
 * requested without caching.
 */
package com.sonyericsson.cs.ma.script.function;

public class StrictStringFunction extends StringFunction {
    
    public StrictStringFunction(String context, String image) {
        super(context, image);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }
}
