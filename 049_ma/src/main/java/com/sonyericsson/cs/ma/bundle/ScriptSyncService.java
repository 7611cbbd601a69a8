/*
 * Bridges the script sync interface to the repository client: search, list and update calls turn
 * domain identifiers and criteria into request objects, send them through RequestSender or the
 * session API, and convert each returned list entry into a Script via a LocalDbSession. Sync calls
 * unwrap a Script back into its LocalDbSession and hand it to a fresh ScriptSynchronizer, which
 * picks local or remote sync. The identifiers field is shared state: searchScripts sets it and
 * syncScript reads it, so the criteria used by a sync are those of the latest search. Failures are
 * rewrapped as CoreException or ServiceSyncException with fixed messages and codes.
 */
package com.sonyericsson.cs.ma.bundle;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.bundle.errors.SyncErrorCodes;
import com.sonyericsson.cs.ma.servicehandler.MainScriptListForUserRequest;
import com.sonyericsson.cs.ma.servicehandler.MainScriptListRequest;
import com.sonyericsson.cs.ma.servicehandler.SyncSessionApi;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.Script;
import com.sonyericsson.cs.ma.domain.service.ServiceIds;
import com.sonyericsson.cs.ma.fc.core.exception.CoreException;
import com.sonyericsson.cs.ma.fc.core.sync.DomainInformation;
import com.sonyericsson.cs.ma.fc.core.sync.DomainSyncRequest;
import com.sonyericsson.cs.ma.fc.core.sync.ScriptSearchResult;
import com.sonyericsson.cs.ma.fc.core.sync.ScriptSyncHandler;
import com.sonyericsson.cs.ma.fc.core.sync.UpdateSearchInformation;
import com.sonyericsson.cs.ma.fc.domain.exception.ServiceSyncException;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbSession;
import com.sonyericsson.cs.ma3.api.client.ClientException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.convert.ScriptAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.convert.ScriptConverter;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.RequestSender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Sync service specialisation for script repositories.
 */
class ScriptSyncService implements ScriptSyncHandler {
    // Message texts are stored masked and unmasked at class load.
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };
    /**
     * Shared by every instance of this class; used for the listing debug message and for the
     * update failure log.
     */
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final SyncSessionApi client;
    /**
     * Written only by searchScripts and read by syncScript; it stays null until the first search,
     * and ScriptSynchronizer then treats null or an empty array the same way, as no criteria.
     */
    private DataIdentifier[] identifiers;

    /**
     * Constructor.
     * <p>
     * @param client Client API.
     */
    ScriptSyncService(final SyncSessionApi client) {
        this.client = client;
    }

    /*
     * (non-Javadoc)
     * @see com.sonyericsson.cs.ma.fc.core.sync.ScriptSyncHandler#searchScripts(java.util.Collection<
     * com.sonyericsson.cs.ma.domain.identifier.Identifier>, boolean)
     */
    @Override
    public ScriptSearchResult searchScripts(final Collection<Identifier> identifiers, boolean skipIdentifiers)
            throws CoreException {
        // Stored before the request is sent, so a later sync reuses these identifiers even if this
        // search throws.
        this.identifiers = toDataIdentifiers(identifiers);
        try {
            return ScriptConverter.toSearchResult(client.getSession(this.identifiers, skipIdentifiers));
        } catch (final Exception e) {
            // Every exception, runtime ones included, becomes a CoreException whose text is a
            // fixed prefix plus the cause's message, with the cause attached.
            final String message = MESSAGES[1] + e.getMessage();
            throw new CoreException(MESSAGES[0], message, e);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sonyericsson.cs.ma.fc.core.sync.ScriptSyncHandler#listScripts(java.util.Collection<
     * com.sonyericsson.cs.ma.domain.identifier.Identifier>)
     */
    @Override
    public List<Script> listScripts(final Collection<Identifier> identifiers)
            throws CoreException {
        final DataIdentifier[] dataIdentifiers = toDataIdentifiers(identifiers);
        // Built with two zero arguments and a null last argument; only the identifiers vary
        // between calls.
        final MainScriptListRequest scriptRequest = new MainScriptListRequest(0, 0, dataIdentifiers, null);

        logger.debug(MESSAGES[6] + identifiers.size()
                + MESSAGES[7]);

        final ClientRequest request = scriptRequest.createRequest();
        try {
            // processResponse returns null on success; any other string is the server's error text
            // and aborts the listing.
            final String error = scriptRequest.processResponse(RequestSender.sendRequest(request));
            if (error != null) {
                throw new CoreException(MESSAGES[0], MESSAGES[8] + error);
            }

            final DataScriptListInfo[] data = scriptRequest.getScriptList();
            // Sized to the response length, since each entry yields exactly one Script.
            final List<Script> list =
                    new ArrayList<Script>(data.length);
            for (final DataScriptListInfo scriptData : data) {
                // Each list entry is wrapped in its own session so ScriptConverter can build a
                // Script from it; the second converter argument is always null here.
                LocalDbSession session = new LocalDbSession(scriptData);
                final Script script = ScriptConverter.toScript(session, null);
                list.add(script);
            }
            return list;
        } catch (final ClientException ex) {
            throw new CoreException(MESSAGES[0], MESSAGES[8] + ex.getMessage(), ex);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sonyericsson.cs.ma.fc.core.sync.ScriptSyncHandler#listUpdates(com.sonyericsson
     * .cs.ma.fc.core.sync.UpdateSearchInformation)
     */
    @Override
    public List<Script> listUpdates(final UpdateSearchInformation searchInformation)
            throws CoreException {
        // Stays empty if the server returns no entries, so callers get an empty list rather than
        // null.
        final List<Script> list = new LinkedList<Script>();
        // The search information must carry domain information, otherwise the getters below throw
        // NullPointerException.
        final DomainInformation domainInformation = searchInformation.getDomainInformation();
        final DataServerUpdateSearchCriteria criteria =
                new DataServerUpdateSearchCriteria(searchInformation.getSearchKey(), searchInformation.getSearchValue(),
                        domainInformation.getDomainId(), domainInformation.getDomainName(), domainInformation.getVersion(),
                        domainInformation.getLastUpdated());
        try {
            final DataScriptListInfo[] data = fetchListInfos(criteria);
            for (final DataScriptListInfo scriptData : data) {
                final LocalDbSession session = new LocalDbSession(scriptData);
                final Script script = ScriptConverter.toScript(session, null);
                list.add(script);
            }
        } catch (final ClientException ex) {
            // The failure is logged with its sync error code before being rethrown, so the cause
            // appears in the log even if the caller drops it.
            logger.error(SyncErrorCodes.EC_A6_000, MESSAGES[2], ex);
            throw new CoreException(MESSAGES[0], MESSAGES[3], ex);
        }
        return list;
    }

    /**
     * Requests updatable scripts.
     * <p>
     * @param webSearchInfo scripts to be updated
     * @return information about updatable scripts
     * @throws ClientException if the server reports an error
     */
    public DataScriptListInfo[] fetchListInfos(final DataServerUpdateSearchCriteria webSearchInfo)
            throws ClientException {
        final MainScriptListForUserRequest scriptRequest =
                new MainScriptListForUserRequest(0, 0, webSearchInfo);

        // Unlike listScripts, this goes through sendUserRequest with a request built from user
        // search criteria rather than identifiers.
        final String error = scriptRequest.processResponse(RequestSender.sendUserRequest(scriptRequest));
        if (error != null) {
            // Server errors surface as ClientException with code -113; listUpdates turns that into
            // a CoreException.
            throw new ClientException(error, -113);
        }
        final DataScriptListInfo[] data = scriptRequest.getScriptList();
        return data;
    }

    /*
     * (non-Javadoc)
     * @see com.sonyericsson.cs.ma.fc.core.sync.ScriptSyncHandler#syncDomain(com.sonyericsson
     * .cs.ma.fc.core.sync.DomainSyncRequest, com.sonyericsson.cs.generic.progress.ProgressMonitor)
     */
    @Override
    public void syncDomain(final DomainSyncRequest domain, final ProgressMonitor monitor)
            throws UserCanceledException, ServiceSyncException {
        final ServiceIds ids = domain.getServiceIds();
        // Builds the script and domain pair from the request's service ids; the isLast flag
        // travels with it into the session.
        final DataScriptDomainId dataId = new DataScriptDomainId(ids.getScriptId(), ids.getDomainId());
        final boolean last = domain.isLast();
        final LocalDbSession session = new LocalDbSession(dataId, last);
        // The session is wrapped in a Script only so syncScript can unwrap it again; the Script
        // returned by syncScript is discarded here.
        final Script script = ScriptConverter.toScript(session, null);
        syncScript(script, monitor);
    }

    /*
     * (non-Javadoc)
     * @see com.sonyericsson.cs.ma.fc.core.sync.ScriptSyncHandler#syncScript(com.sonyericsson
     * .cs.ma.domain.service.Script, com.sonyericsson.cs.generic.progress.ProgressMonitor)
     */
    @Override
    public Script syncScript(final Script script,
            final ProgressMonitor monitor) throws UserCanceledException, ServiceSyncException {
        // Recovers the LocalDbSession backing the Script; this expects a Script produced by
        // ScriptConverter, as in syncDomain.
        final LocalDbSession session = ScriptAdapter.from(script).getLocalDbSession();
        // A new synchronizer per call, carrying the identifiers left by the latest searchScripts.
        final ScriptSynchronizer synchronizer = new ScriptSynchronizer(client, identifiers);

        try {
            // ScriptSynchronizer sends local sessions through service composition sync and all
            // others to the repository.
            final LocalDbSession updatedSession = synchronizer.synchronize(session, monitor);
            return ScriptConverter.toScript(updatedSession, null);
        } catch (final ClientException ex) {
            // Client errors map to code -30 and drop the cause; connection errors below map to -3
            // and keep it.
            final int code = -30;
            throw new ServiceSyncException(MESSAGES[4], code);
        } catch (final ConnectionException ex) {
            throw new ServiceSyncException(MESSAGES[5], ex, -3);
        }
    }

    /**
     * Converts Core identifiers to data identifiers.
     * <p>
     * @param identifiers core identifiers
     * @return data identifiers
     */
    static DataIdentifier[] toDataIdentifiers(final Collection<Identifier> identifiers) {
        // Array length equals the collection size and order follows the collection's iteration; an
        // empty collection yields an empty array.
        final DataIdentifier[] dataIdentifiers = new DataIdentifier[identifiers.size()];
        int index = 0;
        for (final Identifier identifier : identifiers) {
            final String name = identifier.getName();
            final String value = identifier.getValue();
            // Only name and value are copied from each identifier.
            dataIdentifiers[index++] = new DataIdentifier(name, value);
        }
        return dataIdentifiers;
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so
        // position 5 reuses the mask of position 0; an empty input returns an empty string.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 57;
                    break;
                default:
                    mask = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // The result is interned, so equal texts decoded at class load share one String instance.
        return new String(chars).intern();
    }

}
