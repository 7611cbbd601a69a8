package com.sonyericsson.cs.ma3.serviceclient.core.scripting;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

/**
 * Runs a parameter file of a script row on the device for the {@link ParameterApplier}. How the file is run
 * is named nowhere in this repository (a named gap): the run reports so and fails, which fails the row.
 */
public class ScriptExecutor {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private final CachedFile file;

    /**
     * @param session the session of the running script
     * @param file the parameter file
     * @param channel the channel to the device
     */
    public ScriptExecutor(final ScriptSession session, final CachedFile file, final GenericCommunicationChannel channel) {
        this.file = file;
    }

    /**
     * @return false: the work of this class is not in this repository
     */
    public boolean execute() {
        logger.warn("The work of " + getClass().getName() + " is not in this repository; not run: "
                + this.file.getFileName());
        return false;
    }
}
