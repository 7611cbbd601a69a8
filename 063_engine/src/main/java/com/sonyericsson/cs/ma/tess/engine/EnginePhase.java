package com.sonyericsson.cs.ma.tess.engine;

/**
 * A phase in the service execution. Used to separate problems related to
 * parsing, injection and actual execution.
 */
public enum EnginePhase {
    
    /** The engine is in the state of compiling the service code. */
    COMPILATION,
    
    /** The engine is in the state of binding variables. */
    INJECTION,
    
    /** The engine is in the state of executing the Groovy code. */
    EXECUTION;
    
}
