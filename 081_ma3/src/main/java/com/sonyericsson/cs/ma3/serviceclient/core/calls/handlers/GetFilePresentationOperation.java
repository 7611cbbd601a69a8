/*
 * Fetches file presentations for a set of secure script domains and indexes them by domain.
 * createRequest picks one of two request types from the forTess flag and sends the domains.
 * handleResponse pairs each row of the reply with the domain at the same position and stores the
 * pairs in a Hashtable. getFilePresentations first calls the inherited checkError, which can throw
 * BackendException, and then returns that table.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilePresentationForTESSRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilePresentationRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilePresentationResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

import java.util.Hashtable;

public class GetFilePresentationOperation extends AbstractServiceHandler {

    private final boolean forTess;
    /**
     * Null until a matching reply is handled; replaced by a new table on each matching reply.
     */
    private Hashtable<DataScriptDomainSecure, DataFilePresentation[]> filePresentations;

    private final DataScriptDomainSecure[] domains;

    public GetFilePresentationOperation(boolean forTess, DataScriptDomainSecure[] domains) {
        this.forTess = forTess;
        this.domains = domains;
    }

    @Override
    public ClientRequest createRequest() {
        // Both request types receive the same domains array.
        if (this.forTess) {
            return new GetFilePresentationForTESSRequest(this.domains);
        }
        return new GetFilePresentationRequest(this.domains);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        String errorMessage = null;

        if (serverResponse instanceof GetFilePresentationResponse) {
            DataFilePresentation[][] filePresResponses = ((GetFilePresentationResponse) serverResponse)
                    .getFilePresentations();
            // A fresh table each time, so entries from an earlier reply do not carry over.
            this.filePresentations = new Hashtable<DataScriptDomainSecure, DataFilePresentation[]>();
            // Rows are matched to domains by index, so the reply must keep the request order; more
            // rows than domains throws ArrayIndexOutOfBoundsException. Hashtable.put throws
            // NullPointerException for a null domain or a null row, and equal domains keep only
            // the last row.
            for (int i = 0; i < filePresResponses.length; i++) {
                this.filePresentations.put(this.domains[i], filePresResponses[i]);
            }
        } else {
            errorMessage = handleErrorResponse(serverResponse);
        }

        return errorMessage;
    }

    public Hashtable<DataScriptDomainSecure, DataFilePresentation[]> getFilePresentations() throws BackendException {
        // Runs before the table is read, so an error recorded by the base class surfaces as an
        // exception rather than as a null table.
        checkError();
        return this.filePresentations;
    }
}
