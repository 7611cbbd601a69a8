package com.sonyericsson.cs.ma3.client.config;

/**
 * A response holding a set of callbacks.
 */

public class Response {

    /** The callbacks of the response. */

    private Callback[] entries;

    /** Constructs a new response with an array of callbacks. */

    public Response(Callback[] callbacks) {
        this.entries = callbacks;
    }

    /** Constructs a new response with a single callback. */

    public Response(Callback callback) {
        this(new Callback[] {callback});
    }

    /** Returns the callbacks. */

    public Callback[] getEntries() {
        return entries;
    }

    /** Returns true if any callback is of type 2. */

    public boolean hasErrors() {
        boolean found = false;
        for(int i = 0; i < entries.length; i++)
            if(entries[i].getType() == 2) {
                found = true;
                break;
            }
        return found;
    }
}
