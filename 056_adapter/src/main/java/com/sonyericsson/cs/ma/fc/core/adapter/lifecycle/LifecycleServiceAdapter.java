package com.sonyericsson.cs.ma.fc.core.adapter.lifecycle;

import com.sonyericsson.cs.ma.fc.core.lifecycle.LifecycleService;

/**
 * The life-cycle service of the core, registered while the core is initialised and unregistered
 * when it shuts down.
 */
public class LifecycleServiceAdapter implements LifecycleService {
}
