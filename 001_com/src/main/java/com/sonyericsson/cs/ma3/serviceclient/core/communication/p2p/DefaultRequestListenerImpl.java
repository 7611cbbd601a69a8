/*
 * Answers P2P file lookups. handleRequest accepts only a P2PArbitraryRequest whose data is a
 * DataFileSynchP2P, checks through DataFileUtils.findFileId whether that file is known locally,
 * and if so sends a P2PFileResponse through the controller carrying the request id, the file data
 * and the port number given at construction. Ping and connected requests are ignored. A lookup
 * that finds nothing, data of another type or a database error leads to a log entry and no reply
 * at all.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.responses.P2PFileResponse;
import com.sonyericsson.cs.p2p.P2PController;
import com.sonyericsson.cs.p2p.RequestListener;
import com.sonyericsson.cs.p2p.requests.P2PArbitraryRequest;
import com.sonyericsson.cs.p2p.requests.P2PConnectedRequest;
import com.sonyericsson.cs.p2p.requests.P2PPingRequest;
import com.sonyericsson.cs.p2p.requests.P2PRequest;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

import java.sql.SQLException;

public class DefaultRequestListenerImpl implements RequestListener
{
    private static Logger2 aLogger = Log.getDefaultLogger();

    /**
     * The port put into every file response sent by this listener.
     */
    private int aPortNumber;

    public DefaultRequestListenerImpl(int portNumber)
    {
        aPortNumber = portNumber;
    }

    /**
     * Ignored here: no work is done and no reply is sent.
     */
    @Override
    public void handlePingRequest(P2PController controller, P2PPingRequest request)
    {
    }

    /**
     * Ignored here: no work is done and no reply is sent.
     */
    @Override
    public void handleConnectedRequest(P2PController controller, P2PConnectedRequest request)
    {
    }

    @Override
    public void handleRequest(P2PController controller, P2PRequest request)
    {
        // Stays null for requests of other types, unknown files and database errors, which all end
        // in the no-response log below.
        P2PResponse response = null;
        try
        {
            if (request instanceof P2PArbitraryRequest)
            {
                P2PArbitraryRequest pRequest = (P2PArbitraryRequest)request;
                response = handleFileRequest(pRequest);
            }
        }
        catch (SQLException exception)
        {
            aLogger.logDebug(IdConstants.P2P_FILE_REQUEST_DATABASE_ERROR, strings[1], exception);
        }
        if (response != null)
        {
            controller.sendResponse(response);
        }
        else
        {
            aLogger.logVerbose(IdConstants.P2P_FILE_REQUEST_NO_RESPONSE, strings[2]);
        }
    }

    /**
     * Returns null when the request data is not a DataFileSynchP2P, null included, or when the
     * file is not found; the SQLException from the lookup is passed to handleRequest.
     */
    private P2PResponse handleFileRequest(P2PArbitraryRequest pRequest) throws SQLException
    {
        DataFileSynchP2P compareData = null;
        // If data is not null and is of the correct type.
        if (pRequest.getRequestData() instanceof DataFileSynchP2P)
        {
            compareData = (DataFileSynchP2P)pRequest.getRequestData();
        }
        else
        {
            return null;
        }
        aLogger.logDebug(strings[0]);

        // findFileId returns -1 when no matching file exists.
        if (DataFileUtils.findFileId(compareData) != -1)
        {
            // The response reuses the request's id and returns the same file description that was
            // asked about.
            return new P2PFileResponse(pRequest.getId(), aPortNumber, compareData);
        }
        return null;
    }

    private static final String[] strings;

    // XOR-decoded message strings
    static
    {
        // Each character is XORed with a mask chosen by its index modulo 5, for example index 6
        // gives 6 % 5 = 1 and mask 79, and the interned results fill strings for the log calls.
        String[] stringData = { "", "", "" };
        for (int stringIndex = 0; stringIndex < stringData.length; stringIndex++)
        {
            char[] characters = stringData[stringIndex].toCharArray();
            for (int charIndex = 0; charIndex < characters.length; charIndex++)
            {
                int mask = 0;
                switch (charIndex % 5)
                {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 79;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    default:
                        mask = 100;
                        break;
                }
                characters[charIndex] = (char)(characters[charIndex] ^ mask);
            }
            stringData[stringIndex] = new String(characters).intern();
        }
        strings = stringData;
    }
}
