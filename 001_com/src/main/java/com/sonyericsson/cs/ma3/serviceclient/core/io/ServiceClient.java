/*
 * Wraps one ServiceBridge connection and turns its string and integer replies into results or
 * exceptions. connect creates the bridge and must come first. listEntries, parseCode, readInfo and
 * selectItem call fail when no bridge is held, while refresh and close just return. Replies go to
 * ResultHandler, and replies beginning with '*' reach it before any parsing. shutdown tries
 * refresh and close and falls back to forceClose rather than throwing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.io;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;

import java.util.StringTokenizer;

public class ServiceClient {
    
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Null whenever disconnected; connect sets it and close clears it, and most operations test it
     * before use.
     */
    private ServiceBridge bridge = null;

    // states
    public static final int STATE_IDLE      = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_ERROR     = 2;
    
    // modes
    public static final int MODE_SYNC       = 0;
    public static final int MODE_ASYNC      = 1;

    /**
     * Only logs the mode and port; nothing is stored and no connection exists until connect is
     * called.
     */
    public ServiceClient(int mode, int port) throws Exception {
        log.logDebug(strings[9] + mode + strings[10] + port);
    }

    public void connect(String drvPath) throws Exception {
        log.logDebug(strings[7]);
        // Calling connect while a bridge is held refreshes and closes it and then throws, so the
        // client ends up disconnected and the caller must call connect again.
        if (bridge != null) {
            bridge.refresh();
            bridge.close();
            bridge = null;
            log.logVerbose(IdConstants.ALREADY_CONNECTED, strings[8]);
            throw new Exception(strings[6]);
        }
        
        bridge = new ServiceBridgeImpl(drvPath);
        
        // The field is assigned before start runs, so if start or handleResponse throws, close or
        // shutdown is still needed to release the bridge.
        String response = bridge.start();
        ResultHandler.handleResponse(response);
    }

    public void refresh() throws Exception {
        log.logDebug(strings[25]);
        // Unlike the listing and query methods, a missing bridge is a no-op here rather than an
        // error.
        if (bridge==null) return;
        String response = bridge.refresh();
        ResultHandler.handleResult(response);
        log.logDebug(strings[26]);
    }

    public void close() throws Exception {
        log.logDebug(strings[24]);
        if (bridge==null) return;
        bridge.close();
        // Clearing the field lets a later connect create a fresh bridge instead of throwing; the
        // method then waits 200 ms before returning.
        bridge = null;
        Thread.sleep(200);
    }

    public String[][] listEntries (String path) throws Exception {
        if (path == null || path.length()==0)
            path=strings[13];
        

        log.logDebug(strings[16]+path);
        
        // fail always throws, so bridge.list is never reached without a bridge.
        if (bridge==null) fail();
        
        String list = bridge.list(path);
        // a reply starting with '*' is passed to the result handler
        if (list.length() > 0 && list.charAt(0) == '*')
            ResultHandler.handleResponse(list);

        // An empty reply yields null rather than an empty array, so callers must check for null.
        if (list.length()<1) return null;
        
        StringTokenizer tokenizer = new StringTokenizer(list, "");
        // Rows are sized from countTokens before iterating, so each token fills exactly one row:
        // column 0 gets the text after the first separator and column 1 the text before it.
        String result[][] = new String[tokenizer.countTokens()][2];
        int i=0;
        while (tokenizer.hasMoreTokens()) {
            String bigel = tokenizer.nextToken();
            log.logDebug(strings[14] + bigel + strings[15]);
            String name = bigel.substring(bigel.indexOf("")+1);
            String length = bigel.substring(0, bigel.indexOf(""));
            result[i][0] = name;
            result[i][1] = length;
            i++;
        }
        
        return result;
    }
    
    /**
     * Logs the not-connected case and always throws, so callers use it as a guard that ends the
     * method.
     */
    private void fail() throws Exception {
        log.logVerbose(IdConstants.NOT_CONNECTED, strings[0]);
        throw new Exception(strings[1]);
    }

    public int parseCode(String prefix) throws Exception {
        log.logDebug(strings[4] + prefix);
        
        int result = 0;
        if (bridge==null) fail();
        int res = bridge.parseCode(strings[3] + prefix);
        
        // A bridge code of 21 maps to 1 and 121 to 2, each with an error logged; any other code
        // maps to 0. For example, 121 logs strings[2] and the method returns 2 unless handleResult
        // throws.
        if (res == 21) {
            log.logError(strings[5]);
            result = 1;
        } else if (res == 121) {
            log.logError(strings[2]);
            result = 2;
        }
        // handleResult receives the raw bridge code, not the mapped value.
        ResultHandler.handleResult(res);
        return result;
    }

    public String[] readInfo() throws Exception {
        log.logDebug(strings[17]);
        // All three slots start as strings[18], so any slot the reply does not fill keeps that
        // default.
        String[] result = {strings[18], strings[18], strings[18]};
        if (bridge==null) fail();
        String bridgeInfo = bridge.info();
        // a reply starting with '*' is passed to the result handler
        if (bridgeInfo.length() > 0 && bridgeInfo.charAt(0) == '*')
            ResultHandler.handleResponse(bridgeInfo);
        if (bridgeInfo.length()<1) {
            log.logVerbose(IdConstants.EMPTY_INFO, strings[19]);
            throw new Exception(strings[21]);
        }
        StringTokenizer tokenizer = new StringTokenizer(bridgeInfo, "");
        log.logDebug(strings[20] + bridgeInfo + strings[22] + tokenizer.countTokens());
        // With two tokens, the first goes untrimmed to slot 2, the second trimmed to slot 0, and
        // slot 1 keeps its default. Otherwise the first three tokens fill slots 0 to 2 in order,
        // extra tokens are ignored, and at least three are expected.
        if (tokenizer.countTokens() == 2) {
            result[2] = tokenizer.nextToken();
            result[0] = tokenizer.nextToken().trim();
        } else {
            result[0] = tokenizer.nextToken().trim();
            result[1] = tokenizer.nextToken().trim();
            result[2] = tokenizer.nextToken().trim();
        }
        return result;
    }

    public void selectItem(String index) throws Exception {
        if (bridge==null)
            fail();
        
        int i;
        try {
            // Null or non-numeric text such as "3a" throws NumberFormatException, which is logged
            // and rethrown as a plain Exception.
            i = Integer.valueOf(index).intValue();
            ResultHandler.handleResult(bridge.select(i));
        } catch (NumberFormatException e) {
            log.logVerbose(IdConstants.INVALID_INDEX, strings[11] + e.getMessage());
            throw new Exception(strings[12]);
        }
    }

    public void sendBytes(byte[] command) throws Exception {
        // Does not test bridge first, so it may only be called after connect.
        ResultHandler.handleResult(bridge.send(command));
    }

    public void shutdown() {
        try {
            if (bridge == null)
                return;

            // If refresh or close throws, forceClose is tried instead, and a failure there is only
            // logged, so no Exception escapes shutdown.
            refresh();
            close();

        } catch (Exception e) {
            try {
                bridge.forceClose();
            } catch (Exception e2) {
                log.logVerbose(IdConstants.SHUTDOWN_FAILED, strings[23], e2);
            }
        }
    }
    private final static String[] strings = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""};

}
