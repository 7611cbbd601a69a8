/*
 * Command handler that, on each offered command, runs the inherited reset and then accepts without
 * looking at the command text; it registers under name5 through the superclass constructor.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;

/**
 * Command that resets the codec state and always accepts.
 */
public class EmptyCommand extends ArgumentCodec {

    public static final String name5;

    static {
        name5 = "";
    }

    public EmptyCommand(ScriptRunner handler) {
        super(name5, handler);
    }

    @Override
    public boolean accepts(String command) {
        // reset runs before the return on every call, so every acceptance also triggers it.
        reset();
        return true;
    }

}
