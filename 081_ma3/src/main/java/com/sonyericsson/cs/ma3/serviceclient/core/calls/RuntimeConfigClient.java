/*
 * Serves runtime-config and server-info requests by downloading a DistributedRuntimeConfig through
 * ConfigFetcher and caching both the last config received and the server's last-modified time for
 * each URL. getServerInfo goes through getRuntimeConfigFile, which turns the requested format into
 * a URL via urlsByFormat and the handler. fetchConfig then converts that string with toUrl and
 * runs a fetcher that uses the stored last-modified time as its threshold. When nothing newer
 * arrives, the previously cached config is returned again, so state carries across calls on the
 * same instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetRuntimeConfigFileResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetServerInfoResponse;
import com.sonyericsson.cs.ma3.common.data.ng.DistributedRuntimeConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.GetRuntimeConfigFileOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.ServerInfoHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

class RuntimeConfigClient implements DataService {

    /**
     * Key that decode cycles over the characters of every STRINGS entry.
     */
    private static final int[] KEY = {3, 10, 106, 93, 74};

    /**
     * Decoded once at class load; index 1 is registered for format 3, index 3 is the parameter
     * name in buildParams, and indices 0 and 2 prefix error messages.
     */
    private static final String[] STRINGS = decode(new String[] {"", "", "", ""});

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private final PreferenceServiceClient handler;
    private final Objectifier objectifier;
    private final int format;

    /**
     * Last config that was fetched with a value; a later fetch that yields no new data keeps it,
     * and it is null until the first such fetch.
     */
    private DistributedRuntimeConfig config;
    /**
     * Only format 3 is registered, so any other requested format looks up null here.
     */
    private Map<Integer, String> urlsByFormat;
    /**
     * Last-modified time for each query URL string, used as the threshold on the next fetch of the
     * same URL; a missing key means threshold 0.
     */
    private Map<String, Long> lastModifiedByUrl;

    public RuntimeConfigClient(PreferenceServiceClient handler, Objectifier objectifier, int format) {
        this.handler = handler;
        this.objectifier = objectifier;
        this.format = format;
        this.urlsByFormat = new HashMap<Integer, String>();
        urlsByFormat.put(3, STRINGS[1]);
        this.lastModifiedByUrl = new HashMap<String, Long>();
    }

    // XOR-decodes the obfuscated string table.
    private static String[] decode(String[] encoded) {
        // Each character is XORed with KEY cycled by position, e.g. the character at position 6
        // uses KEY[1] because 6 % 5 is 1; the results are interned.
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
    public ServerResponse getServerInfo(ServerInfoHandler serverInfoHandler) throws BackendException {
        // Reuses the runtime-config path with the client's own format, so a server-info call also
        // triggers a fetch and may replace the cached config.
        ServerResponse serverResponse = this.getRuntimeConfigFile(new GetRuntimeConfigFileOperation(format));
        GetRuntimeConfigFileResponse response = (GetRuntimeConfigFileResponse) serverResponse;
        // The server name is left empty, and the config version is passed only through
        // buildParams.
        return new GetServerInfoResponse("", this.buildParams(response.getVersion()));
    }

    @Override
    public ServerResponse getRuntimeConfigFile(GetRuntimeConfigFileOperation operation)
            throws ServiceClientException, BackendException {
        // The format comes from the operation's request, not from this client's format field.
        int requestedFormat = requestFormat(operation);
        // The handler combines the format's registered entry with the objectifier's content type
        // to form the query URL string.
        String url = this.handler.getQueryUrl(urlsByFormat.get(requestedFormat), this.objectifier.getContentType());
        DistributedRuntimeConfig fetchedConfig = this.fetchConfig(url);
        // A null result means the server reported no newer data, so the previous config is kept
        // and returned again.
        if (fetchedConfig != null) {
            config = fetchedConfig;
        }

        return new GetRuntimeConfigFileResponse(config.getVersion(), config.getFileContent(), config.getMAC(),
                requestedFormat);
    }

    Map<String, String> buildParams(long param) {
        Map<String, String> params = new HashMap<String, String>();
        // For format 3 the map holds one entry with the version as a decimal string; for any other
        // format it is empty.
        if (format == 3) {
            params.put(STRINGS[3], Long.toString(param));
        }
        return params;
    }

    DistributedRuntimeConfig fetchConfig(String configUri) throws BackendException {
        URL url = this.toUrl(configUri);
        // Gzip decoding is on, the threshold is the stored time for this URL or 0, and
        // throwIfNotModified is false, so an unchanged config yields a null value instead of an
        // exception.
        ConfigFetcher<DistributedRuntimeConfig> fetcher = new ConfigFetcher<>(url, this.objectifier,
                DistributedRuntimeConfig.class, true,
                this.lastModifiedByUrl.containsKey(configUri) ? this.lastModifiedByUrl.get(configUri) : 0, false);
        try {
            // Runs synchronously on the calling thread through call() rather than through an
            // executor.
            FetchResult<DistributedRuntimeConfig> result = fetcher.call();
            // Stored even when the value is null, so the next request asks only for data newer
            // than this time.
            this.lastModifiedByUrl.put(configUri, result.getLastModified());
            return result.getValue();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(STRINGS[0]);
            sb.append(url);
            logger.error(ErrorCodes2.EC_08_05E, sb.toString(), e);
            throw new BackendException(sb.toString(), -102);
        }
    }

    URL toUrl(String urlString) throws BackendException {
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            // A malformed string is logged and reported as BackendException code -113, with the
            // offending string appended to the message.
            StringBuilder sb = new StringBuilder(STRINGS[2]);
            sb.append(urlString);
            logger.error(ErrorCodes2.EC_08_05F, sb.toString(), e);
            throw new BackendException(sb.toString(), -113);
        }
    }

    int requestFormat(GetRuntimeConfigFileOperation operation) {
        // Builds the request only to read its format; a request of any other type fails this cast
        // with ClassCastException.
        return ((GetRuntimeConfigFileRequest) operation.createRequest()).getFormat();
    }

}
