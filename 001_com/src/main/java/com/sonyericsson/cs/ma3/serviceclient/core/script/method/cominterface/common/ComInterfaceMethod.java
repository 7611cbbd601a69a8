package com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.common;

import com.sonyericsson.cs.ma3.client.script.ConfigRow;

import java.io.IOException;

/**
 * Basic public abstract "ComInterfaceMethod".
 *
 */
public abstract class ComInterfaceMethod extends CommonComInterfaceMethod {
    private static final String[] strings = {"", ""};

    /**
     * Parameters of the current script row.
     */
    protected ConfigRow parameters;

    /**
     * Constructor from abstract ComInterfaceMethod.
     *
     */
    public ComInterfaceMethod() {
        super(strings[0]);
    }

    /**
     * Returns the name of the method.
     */
    @Override
    public String getName() {
        return strings[1];
    }

    /**
     * <dl>
     * <dt><strong>Purpose:</strong></dt>
     * <dd>Selects the largest of the given values that does not exceed the threshold.</dd>
     * <dt><strong>Args:</strong></dt>
     * <dd>int[] values - candidate values.</dd>
     * <dd>int threshold - threshold value.</dd>
     * <dt><strong>Usage:</strong></dt>
     * <dd>When "wayToSelectIntegerValue" is non-zero, the first value is returned instead.</dd>
     * </dl>
     *
     * @return returns selected value from given array of values.
     * @throws IOException when no given value fits the threshold
     */
    protected int selectValue(final int[] values, final int threshold) throws IOException {
        int i;
        int r = -1;

        int index = wayToSelectIntegerValue;
        for (i = 0; i < values.length; i++) {
            if (index != 0) {
                return values[i];
            }
            if (values[i] > threshold) {
                continue;
            }
            if (r == -1 || values[i] > values[r]) {
                r = i;
            }
        }
        if (r == -1) {
            throw new IOException("no listed value fits " + threshold);
        }
        return values[r];
    }


}
