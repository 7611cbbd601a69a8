package com.sonyericsson.cs.ma.fc.core.scripting;

import com.sonyericsson.cs.ma.fc.core.incremental.IncrementalSupport;

/**
 * The service of the client core that the service scripts run with: it tells whether files may be
 * imported into a running service.
 */
public interface CoreService extends IncrementalSupport {
}
