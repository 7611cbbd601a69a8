package com.sonyericsson.cs.ma.bundle;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.filesync.ServiceCompositionSync;
import com.sonyericsson.cs.ma.scriptsync.ScriptSyncProcessor;
import com.sonyericsson.cs.ma.scriptsync.SynchErrorReporter;
import com.sonyericsson.cs.ma.servicehandler.SyncSessionApi;
import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma.errors.CoreRuntimeException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceSyncException;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceSyncFailure;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbException;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma.fc.localdb.LocalScriptFactory;
import com.sonyericsson.cs.ma3.api.client.ClientException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ConnectionException;

import java.sql.SQLException;

/**
 * Synchronizes a script either through the local service composition or
 * against the script repository.
 * <p>
 * @see com.sonyericsson.cs.ma.fc.core.sync.ScriptSyncHandler
 */
class ScriptSynchronizer {
	
    // Message texts are stored masked and unmasked at class load.
    private static final String[] MESSAGES = { decode(""), decode(""), decode("") };

    private final SyncSessionApi client;
    private final DataIdentifier[] identifiers;
	

    /**
     * Constructor.
     * <p>
     * @param client client API for accessing script repository
     * @param identifiers script identifiers (criteria)
     */
    ScriptSynchronizer(final SyncSessionApi client, final DataIdentifier... identifiers) {
        this.client = client;
        if (identifiers == null || identifiers.length == 0) {
            this.identifiers = null;
        } else {
            this.identifiers = identifiers;
        }
    }

    /**
     * Performs synchronization.
     * <p>
     * @param session session with script information ready for synchronization
     * @param monitor progress monitor (for showing progress)
     * @return updated session with latest status up to date
     * @throws ServiceSyncFailure thrown if synchronization fails
     * @throws ServiceSyncException thrown if synchronization fails
     * @throws ClientException thrown if synchronization fails
     * @throws ConnectionException thrown if synchronization fails
     */
    LocalDbSession synchronize(final LocalDbSession session, final ProgressMonitor monitor)
            throws ServiceSyncFailure, ServiceSyncException, ClientException,
            ConnectionException {
    	if (session.isLocal()) {
    		return synchronizeLocal(session, monitor);
    	}
    	return synchronizeRemote(session, monitor);
    }

    LocalDbSession synchronizeLocal(final LocalDbSession session, final ProgressMonitor monitor)
            throws ServiceSyncFailure, ServiceSyncException, ClientException,
            ConnectionException {
    	final ServiceCompositionSync syncService = new ServiceCompositionSync(client);
    	syncService.synchronize(session, monitor);
    	final ServiceIds ids = session.getServiceIds();
    	final DataScript ds = new DataScript(ids.getScriptId(), ids.getDomainId(), session.getName(), session.getVersionNumber(), session.getDescription(), 0, 0, null, session.getCategory(), 0, session.getLastUpdated(), session.getType(), session.getFileName(), session.getContent());
    	final LocalDbSession newSession = new LocalDbSession(ds, 0);
    	newSession.setLocal(true);
    	return newSession;
    }

    
    /**
     * Performs synchronization against the script repository.
     * <p>
     * @param session session with script information ready for synchronization
     * @param monitor progress monitor (for showing progress)
     * @return updated session with latest status up to date
     * @throws ClientException thrown if synchronization fails
     * @throws ConnectionException thrown if synchronization fails
     * @throws ServiceSyncException thrown if synchronization fails
     */
    LocalDbSession synchronizeRemote(final LocalDbSession session, final ProgressMonitor monitor)
            throws ClientException, ConnectionException,
            ServiceSyncException {
    	final DataScriptSynchResult[] results = { client.synchronizeScripts(session, identifiers) };
    	final ScriptSyncProcessor processor = new ScriptSyncProcessor(client);
    	try {
	    	final int result = processor.syncResults(results, monitor);
	    	switch (result) {
	    	case 1:
	    		return toLocalScript((DataScriptSynch) results[0]);
	    	case 3:
	    		final DataScriptSynchError[] data = processor.getErrors();
	    		final SynchErrorReporter reporter = new SynchErrorReporter(data);
	            final String message = reporter.buildErrorMessage();
	            final int code = reporter.getResultCode();
	            throw new ServiceSyncException(message, code);
	
	        default:
	        	throw new ServiceSyncException(MESSAGES[1], -4);
	    	}
    	} catch (SQLException e) {
    		throw new CoreRuntimeException(MESSAGES[0] + e.getMessage(), e);
    	}
    }

    /**
     * Converts the given result into a local DB session.
     * <p>
     * @param result synchronization result
     * @return local DB session based on the result
     * @throws ServiceSyncException thrown if transformation fails
     * @throws SQLException thrown if the local database fails
     */
    LocalDbSession toLocalScript(final DataScriptSynch result)
    		throws ServiceSyncException, SQLException {
    	try {
			return LocalScriptFactory.create(result.getScriptId(), result.getDomainId(), -2, result.getScriptVersionNumber(), result.getScriptLastUpdated(), true);
		} catch (LocalDbException e) {
    		throw new ServiceSyncException(MESSAGES[2] + e.getMessage(), e, -4);
    	}
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
