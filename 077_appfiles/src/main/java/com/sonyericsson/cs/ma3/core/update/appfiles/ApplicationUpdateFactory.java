/*
 * Builds an ApplicationUpdate by fetching a TargetApplication description from a URL and pairing
 * its file list and version with caller-supplied data files. The static initializer sets up the
 * log prefix and logger before any call is made. loadApplicationUpdate creates an XStream XML
 * objectifier and passes it to fetchTargetApplication, which logs the URL and fetches and parses
 * the description. The parsed files and version are then wrapped in a DefaultApplicationUpdate.
 */
package com.sonyericsson.cs.ma3.core.update.appfiles;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.targetapp.TargetApplication;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.UrlObjectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.XStreamXmlObjectifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

import java.net.URL;
import java.util.List;

public final class ApplicationUpdateFactory {
    private static final String logPrefix;

    private static Logger logger;
    public static boolean traceEnabled;

    static {
        // Decodes the log message prefix
        char[] chars = "".toCharArray();
        // Each character is XORed in place with a key chosen by its index modulo 5, so the five
        // keys repeat every five characters.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        logPrefix = new String(chars).intern();
        logger = LoggerFactory.getLogger();
    }

    private ApplicationUpdateFactory() {
    }

    /**
     * packageName is treated as a URL string; a malformed value makes new URL throw
     * MalformedURLException, which propagates to the caller along with any fetch or parse failure.
     */
    public static ApplicationUpdate loadApplicationUpdate(String packageName, List<DataApplicationFile> files) throws Exception {
        XStreamXmlObjectifier objectifier = new XStreamXmlObjectifier();
        TargetApplication targetApp = fetchTargetApplication(packageName, objectifier);
        // The caller's data files become the reference list that DefaultApplicationUpdate compares
        // against the fetched target files.
        return new DefaultApplicationUpdate(files, targetApp.getFiles(), targetApp.getVersion());
    }

    private static TargetApplication fetchTargetApplication(String packageName, Objectifier objectifier) throws Exception {
        URL url = new URL(packageName);
        logger.log(logPrefix + url.toExternalForm());
        return new UrlObjectifier<>(url, objectifier, TargetApplication.class, false).fetch();
    }
}
