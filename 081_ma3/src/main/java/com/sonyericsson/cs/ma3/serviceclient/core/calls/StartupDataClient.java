/*
 * Answers startup-data, server-info, identification-formula and deleted-script queries from one
 * StartupData object that is downloaded lazily and kept for the life of the instance. Each public
 * method checks loaded and calls loadStartupData on first use. That method fetches through
 * UrlObjectifier from the handler's search URL, logs a summary, copies the lists into arrays and
 * only then sets loaded. A failed load leaves loaded false, so the next call to any public method
 * tries the download again.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.UrlObjectifier;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetStartUpDataResponse;
import com.sonyericsson.cs.ma3.common.data.ng.ProductIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.ng.StartupData;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.ServerInfoHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.StartUpDataHandler;

import java.net.URL;
import java.util.HashMap;

class StartupDataClient implements ServiceApi {

    /**
     * Key that decode cycles over the characters of every STRINGS entry.
     */
    private static final int[] KEY = {112, 93, 115, 103, 106};

    /**
     * Decoded once at class load; indices 0 to 2 are the cached-path log messages, and the others
     * build the load summary, the failure message and the URL log line.
     */
    private static final String[] STRINGS = decode(new String[] {"", "", "", "", "", "", "", "", "", "", "", "", ""});

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private final PreferenceServiceClient handler;
    private final Objectifier objectifier;

    /**
     * Set only after every field below has been assigned, so a true value means they all come from
     * the same StartupData.
     */
    private boolean loaded;
    private DataFileSecurityOption[] securityOptions;
    private DataFileType[] fileTypes;
    private String serverName;
    private ProductIdentificationFormula[] formulas;
    /**
     * Taken from the first deleted-script entry only; lastUpdated comes from that same entry.
     */
    private long[] scriptIds;
    private long lastUpdated;

    public StartupDataClient(PreferenceServiceClient handler, Objectifier objectifier) {
        this.handler = handler;
        this.objectifier = objectifier;
    }

    // XOR-decodes the obfuscated string table.
    private static String[] decode(String[] encoded) {
        // Each character is XORed with KEY cycled by position, e.g. the character at position 7
        // uses KEY[2] because 7 % 5 is 2; the results are interned.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ KEY[position % KEY.length]);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public ServerResponse sendRequest(StartUpDataHandler startUpDataHandler) throws BackendException {
        // Once loaded, the data is served from memory with no network call.
        if (loaded) {
            logger.debug(STRINGS[0]);
        } else {
            loadStartupData();
            // After a fresh load, the cached-path message is logged as well, but only when
            // ControlFlags.mode is nonzero.
            if (ControlFlags.mode != 0) {
                logger.debug(STRINGS[0]);
            }
        }
        return new GetStartUpDataResponse(securityOptions, fileTypes);
    }

    @Override
    public ServerResponse sendCommand(ServerInfoHandler serverInfoHandler) throws BackendException {
        if (loaded) {
            logger.debug(STRINGS[1]);
        } else {
            loadStartupData();
            if (ControlFlags.mode != 0) {
                logger.debug(STRINGS[1]);
            }
        }
        // The server name is the only content; the parameter map is always a new, empty map.
        return new GetServerInfoResponse(serverName, new HashMap<String, String>());
    }

    private void loadStartupData() throws BackendException {
        logger.debug(STRINGS[4]);
        try {
            // A StartupData with no deleted-script entries fails at get(0) below, inside the try,
            // and so ends as the BackendException thrown from the catch.
            StartupData data = fetchStartupData();

            StringBuilder sb = new StringBuilder(STRINGS[7]);
            sb.append(data.getFileSequrityOptionList().size());
            sb.append(STRINGS[3]);
            sb.append(data.getFileTypeList().size());
            sb.append(STRINGS[8]);
            sb.append(data.getServerName());
            sb.append(STRINGS[11]);
            sb.append(data.getProductIdentificationFormulaList().size());
            sb.append(STRINGS[6]);
            sb.append(data.getDeletedScriptList().get(0).getScriptIds().length);
            sb.append(STRINGS[9]);
            logger.debug(sb.toString());

            // The fields are assigned only after the summary has been built, so an exception
            // before this point leaves the earlier values in place.
            this.securityOptions =
                    data.getFileSequrityOptionList().toArray(new DataFileSecurityOption[0]);
            this.fileTypes =
                    data.getFileTypeList().toArray(new DataFileType[0]);
            this.serverName =
                    data.getServerName();
            this.formulas =
                    data.getProductIdentificationFormulaList().toArray(new ProductIdentificationFormula[0]);
            this.scriptIds =
                    data.getDeletedScriptList().get(0).getScriptIds();
            this.lastUpdated =
                    data.getDeletedScriptList().get(0).getLastUpdated();
            loaded = true;
        } catch (Exception e) {
            logger.debug(new StringBuilder(STRINGS[5]).append(e.getMessage())
                    .toString());
            throw new BackendException(STRINGS[10], -1);
        }
    }

    String getStartupUrl() {
        // Package-private; the handler builds the search URL from the objectifier.
        return this.handler.getSearchUrl(this.objectifier);
    }

    private StartupData fetchStartupData() throws Exception {
        // A MalformedURLException here propagates to the catch in loadStartupData and becomes
        // BackendException code -1.
        URL url = new URL(getStartupUrl());
        UrlObjectifier fetcher = new UrlObjectifier(url, objectifier, StartupData.class, true);
        logger.debug(new StringBuilder(STRINGS[12]).append(url).append("")
                .toString());
        // If fetch returns something other than a StartupData, the ClassCastException is caught in
        // loadStartupData.
        return (StartupData) fetcher.fetch();
    }

    @Override
    public DataProdIdentificationFormula[] getIdentifications() throws BackendException {
        if (loaded) {
            logger.debug(STRINGS[0]);
        } else {
            loadStartupData();
            if (ControlFlags.mode != 0) {
                logger.debug(STRINGS[0]);
            }
        }
        // Returns the cached array itself, so changes a caller makes are seen by later calls.
        return this.formulas;
    }

    @Override
    public long[] getIdsSince(long given) throws BackendException {
        if (loaded) {
            logger.debug(STRINGS[2]);
        } else {
            loadStartupData();
            if (ControlFlags.mode != 0) {
                logger.debug(STRINGS[2]);
            }
        }
        // The given argument is not used; the whole id array from the first deleted-script entry
        // is returned regardless.
        return scriptIds;
    }

    @Override
    public long getLatestId() throws BackendException {
        if (loaded) {
            logger.debug(STRINGS[2]);
        } else {
            loadStartupData();
            if (ControlFlags.mode != 0) {
                logger.debug(STRINGS[2]);
            }
        }
        // Never refreshed after the first successful load, because loaded is never reset.
        return lastUpdated;
    }

}
