/*
 * Runs one stored script against a device session as a Job and turns the outcome into a NamedSize
 * result. execute times executeScript and maps each failure type to a result code. Its finally
 * block records the elapsed time, copies any service result from the session and finishes the
 * ScriptResultState, so a result is still returned after a caught exception. executeScript
 * resolves the script's local id, builds and registers a ScriptRunner, runs it and writes failure
 * details back to the session. The task has no entries, refuses file transfers and reports itself
 * unavailable.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.generic.time.Stopwatch;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.error.MaException;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.domain.execution.entry.ExecutionEntry;
import com.sonyericsson.cs.ma.fc.domain.file.NamedSize;
import com.sonyericsson.cs.ma.fc.localdb.LocalScriptIndex;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.execution.errors.messages.ErrorMessageResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptRowProcessor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.script.support.ScriptSupport;

import java.io.File;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;

class ScriptExecutionTask implements Job {

    // Encoded texts for log and exception messages, decoded once when the class loads.
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("") };
    }

    private final DataScript script;
    private final ServiceConfig serviceContext;
    private final DeviceSession deviceSession;

    ScriptExecutionTask(final DataScript script, final ServiceConfig serviceContext, final DeviceSession deviceSession) {
        this.script = script;
        this.serviceContext = serviceContext;
        this.deviceSession = deviceSession;
    }

    /**
     * Same cycling XOR as the factory's decoder but with its own five keys; index 3 gives 3 % 5 =
     * 3 and uses 70.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public NamedSize execute(final ExecutionSettings handler, final ProgressMonitor monitor)
            throws ServiceExecutionException {
    	// The flag is read once here for the finally block; executeScript reads it again, so a
    	// change mid-run can make the two disagree.
    	boolean domainDataEnabled = DefaultScriptTaskFactory.retryFlag != 0;
        ScriptResultState resultCollector = new ScriptResultState(deviceSession);

        // Starts at -9 so that if a Throwable that is not an Exception escapes, the finally block
        // still reports -9 before it propagates.
        int resultCode = -9;
        Exception thrownException = null;

        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();
        try {
            resultCode = executeScript(handler, monitor);
            // Only code 0 adds the success message; a nonzero code returned without an exception
            // leaves thrownException null.
            if (resultCode == 0) {
            	        handler.addMessage(CoreMessages.SERVICE_ACTIONMESSAGE_SUCCESS);
            }
        } catch (final SQLException e) {
            // Catch order matters: SQLException maps to -2 and UserCanceledException to 6 before
            // the general catch maps everything else to -9.
            resultCode = -2;
            thrownException = e;
        } catch (final UserCanceledException e) {
            resultCode = 6;
            thrownException = e;
        } catch (final Exception e) {
            resultCode = -9;
            thrownException = e;
        } finally {
            stopwatch.stop();
            long duration = stopwatch.getElapsed();
            // Integer division truncates the elapsed value, so 2999 / 1000 gives 2.
            handler.addMessage(MessageFormat.format(CoreMessages.MainScriptExecution_ServiceExecutionTime,
            duration / 1000L));
            final ServiceResult serviceResult = deviceSession.getServiceResult();
            if (serviceResult != null) {
                resultCollector.setServiceResult(serviceResult);
                // The toggle flips only when the flag is on, a service result exists and the
                // failure was an SQLException.
                if (domainDataEnabled && thrownException instanceof SQLException) {
                    ScriptSupport.toggleState = !ScriptSupport.toggleState;
                }
            }
            // Without a service result the error is reported from the result code.
            if (serviceResult == null || domainDataEnabled) {
                // With the flag on this also runs after a successful run, passing code 0 and a
                // null exception to the resolver.
                resultCollector.setError(resultCode, new ErrorMessageResolver(serviceContext).resolve(resultCode),
                        thrownException);
            }
            resultCollector.finish();
        }
        // The returned entry pairs the measured time with the collected result.
        return new NamedSizeEntry(stopwatch.getElapsed(), resultCollector.getResult());
    }

    private int executeScript(final ExecutionSettings handler, final ProgressMonitor monitor) throws SQLException,
            MaException, UserCanceledException {
        // The local id is derived from script id, domain id, version number and last-updated time,
        // and both the row processor and the runner use it.
        int scriptLocalId = LocalScriptIndex.getLocalScriptId(new ServiceId(script.getScriptId(),
                script.getDomainId()),
                script.getVersionNumber(),
                script.getScriptLastUpdated());
        ScriptRowProcessor scriptProcessor = new ScriptRowProcessor(script, scriptLocalId);
        ScriptRunner runner = new ScriptRunner(serviceContext, scriptProcessor, scriptLocalId, handler, monitor);
        // The runner is set on the config before runScript, so the config already holds it during
        // the run.
        serviceContext.setScriptRunner(runner);

        logger.info(new StringBuilder(STRINGS[5]).append(script.getScriptName())
                .append(STRINGS[7]).append(script.getDomainName()).append("").toString());
        // Dry run is turned off explicitly, so the script really executes against the device.
        runner.setDryRun(false);

        int resultCode = runner.runScript();
        if (resultCode == 0) {
            logger.debug(new StringBuilder(STRINGS[0]).append(script.getScriptName())
                    .append(STRINGS[2]).toString()); // NOPMD
            // The early return needs both code 0 and a zero flag; otherwise even a successful run
            // is logged as an error and written to the session.
            if (DefaultScriptTaskFactory.retryFlag == 0) {
                return resultCode;
            }
        }
        logger.error(ErrorCodes2.EC_07_07F, new StringBuilder(STRINGS[1])
                .append(script.getScriptName()).append(STRINGS[6]).append(script.getScriptId()).append(STRINGS[3])
                .append(resultCode).toString()); // NOPMD
        // The session receives the code and a message made of the STRINGS[4] prefix followed by
        // it; code 3 yields that prefix followed by "3".
        deviceSession.setResultCode(resultCode);
        deviceSession
                .setResultMessage(new StringBuilder(STRINGS[4])
                        .append(resultCode).toString());
        return resultCode;
    }

    @Override
    public Collection<ExecutionEntry> getEntries() {
        // This task exposes no execution entries.
        return Collections.emptyList();
    }

    @Override
    public void transferFile(final String name, final File file) throws UnsupportedOperationException {
        // File transfer is not supported for script tasks, so every call throws.
        throw new UnsupportedOperationException(STRINGS[8]);
    }
    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Static fields initialize in textual order, so STRINGS and the logger are both set before any
     * instance method can run.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();
}
