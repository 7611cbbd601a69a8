/*
 * Maps one-byte codes to their descriptor objects so the describe helpers can look up a code's
 * entry.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope;

import java.util.Hashtable;

public class CommandRegistry {

    private final Hashtable entries;
    
    public CommandRegistry() {
        super();

        this.entries = new Hashtable();
    }
    
    /**
     * Keys the entry by the boxed code, so registering a second descriptor with the same code
     * replaces the first.
     */
    public void register(context command) {
        this.entries.put(new Byte(command.getCode()), command);
    }
    
    /**
     * Returns null when no descriptor is registered for the code.
     */
    public context lookup(byte ref) {
        Object descriptor;
        
        descriptor = this.entries.get(new Byte(ref));
        
        return descriptor == null ? null : (context)descriptor;
    }
}
