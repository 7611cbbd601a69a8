package com.sonyericsson.cs.ma.fc.core.lifecycle;

/**
 * The life-cycle service of the core, registered while the core is initialised.
 */
public interface LifecycleService {
}
