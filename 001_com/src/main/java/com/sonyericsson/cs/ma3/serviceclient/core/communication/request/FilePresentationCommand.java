/*
 * Fetches file presentations for a set of script domains and indexes them by domain. The domains
 * given at construction are sent by createRequest and reused by handleResponse to key the reply.
 * Each row of the reply's two-dimensional array is matched to the domain at the same position.
 * getPresentations calls checkResult first, so callers receive the table only after a successful
 * request.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilePresentationRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFilePresentationResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

import java.util.Hashtable;

/**
 * Fetches file presentations for the given script domains.
 */
public class FilePresentationCommand extends PendingRequest {

    /**
     * Order matters: row i of the reply is stored under domains[i].
     */
    private DataScriptDomainSecure[] domains;

    /**
     * Maps each domain object to its DataFilePresentation array, and stays null until a reply is
     * handled.
     */
    private Hashtable presentations;

    /**
     * Fetch file presentations for the given domains.
     * 
     * @param domains
     *            the domains to fetch presentations for
     */
    public FilePresentationCommand(final DataScriptDomainSecure[] domains) {
        this.domains = domains;
    }

    @Override
    public ClientRequest createRequest() {
        return new GetFilePresentationRequest(this.domains);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        boolean debugToggle = PendingRequest.abort;
        ServerResponse casted = response;
        if (!debugToggle) {
            if (!(casted instanceof GetFilePresentationResponse)) {
                return unexpectedResponse(response);
            }
        }
        casted = (GetFilePresentationResponse) response;
        DataFilePresentation[][] presentations =
                ((GetFilePresentationResponse) casted)
                        .getFilePresentations();
        // A new table is built for each reply, replacing any earlier result.
        this.presentations = new Hashtable();
        // Pairing is by position, so three domains and three rows give three entries. More rows
        // than domains throws ArrayIndexOutOfBoundsException. Because Hashtable rejects null keys
        // and values, a null domain or null row throws NullPointerException. Equal domains keep
        // only the last row.
        for (int i = 0; i < presentations.length; i++) {
            this.presentations.put(this.domains[i], presentations[i]);
            if (debugToggle) {
                break;
            }
        }
        return null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * @return the presentations, keyed by domain
     * @throws ClientException3
     *             if the request did not succeed
     * 
     */
    public Hashtable getPresentations() throws ClientException3 {
        checkResult();
        return this.presentations;
    }

    /**
     * Decoded once in the static block and returned by getDescription for every instance.
     */
    private static final String description;
    static {
        description = decode("");
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask cycles every five characters through 96, 76, 35, 75 and 12.
            switch (i % 5) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
