/*
 * Implements SyncSessionApi on one RequestExecutor that each handler creates for itself, and every
 * request it sends goes through applyResults to that executor. getSession sends a
 * ScriptSynchRequest for the given identifiers and, if results come back, hands them with the
 * stored UpdateOption to UpdateScriptSelector. getSynchResult(session) only builds a request
 * without sending it, so the caller must pass it to applyResults before reading it. The
 * two-argument getSynchResult hands a single-session synch to ScriptSynchRunner and unwraps its
 * first result.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma3.client.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.DefaultRequestExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.AbstractRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.ScriptSynchRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;

class DataSynchHandler implements SyncSessionApi {
    /**
     * Message pieces for the debug log in getSession, both built through decode when the class
     * loads.
     */
    private static final String[] STRINGS = {decode(""), decode("")};
    private static LoggerInterface logger = LoggingHandler.createLogger();
    private final UpdateOption updateOption;
    private final RequestExecutor client;

    /**
     * The executor is created here, so each handler has its own and every request this handler
     * sends shares it.
     */
    public DataSynchHandler(UpdateOption updateOption) {
        this.updateOption = updateOption;
        this.client = new DefaultRequestExecutor();
    }

    // Reverses the XOR obfuscation of the string constants.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The keys repeat every five characters; for example, index 7 uses the case-2 key.
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public DeviceSession getSession(DataIdentifier[] identifiers, boolean refresh) throws ServiceClientException {
        ScriptSynchRequest platformRequest = new ScriptSynchRequest(identifiers);
        // Reads identifiers.length, so a null array cannot get past this line.
        logger.debug(new StringBuilder(STRINGS[1]).append(identifiers.length).toString());
        if (!refresh) {
            logger.debug(STRINGS[0]);
        }
        // The request has to go through the executor before getResults is read below.
        applyResults(new AbstractRequest[]{platformRequest});
        // An empty result list gives null instead of a session; otherwise the selector builds the
        // session with refresh passed through.
        if (platformRequest.getResults().isEmpty()) {
            return null;
        }
        return new UpdateScriptSelector(platformRequest.getResults(), identifiers, this.updateOption).buildResult(refresh);
    }

    @Override
    public DataScriptSynchResult getSynchResult(LocalDbSession session, DataIdentifier[] identifiers) throws ServiceClientException {
        // Wraps the session in a one-element array and returns element 0 of the runner's result
        // array.
        return ScriptSynchRunner.synchronizeDomains(this.client, new LocalDbSession[]{session}, identifiers)[0];
    }

    @Override
    public AbstractRequest getSynchResult(LocalDbSession session) {
        ServiceIds serviceIds = session.getServiceIds();
        // A TESS service with a nonzero file version id gets a request tied to that version; any
        // other session, including a TESS one with id 0, gets a TessServiceTask for the service
        // ids alone.
        if (session.isTessService() && session.getFileVersionId() != 0L) {
            return new TessServiceRequest(serviceIds, session.getFileVersionId());
        }
        return new TessServiceTask(serviceIds);
    }

    @Override
    public void applyResults(AbstractRequest[] requests) throws ServiceClientException {
        // Any ServiceClientException from the executor reaches the caller.
        this.client.execute(requests);
    }
}
