/*
 * Declares a BaseFrame subclass that passes 4 to BaseFrame for its data-array constructor and 5
 * for the other two, and returns the constant EMPTY as its description.
 */
package com.sonyericsson.cs.device.io.frame;

public class SimpleCommand extends BaseFrame {
    public static final String EMPTY = "";

    public SimpleCommand(int target, int sequence, byte[] data) throws DeviceException {
        super(target, sequence, data, ((byte)4));
    }

    public SimpleCommand(int mode, int option, byte[] prefix, byte[] data, byte[] suffix) {
        super(mode, option, prefix, data, suffix, ((byte)5));
    }

    public SimpleCommand(int mode, int option) {
        super(mode, option, ((byte)5));
    }

    @Override
    public String getDescription2() {
        return SimpleCommand.EMPTY;
    }
}
