package com.sonyericsson.cs.proxy;

import com.sonyericsson.cs.network.proxy.ProxySource;
import com.sonyericsson.cs.net.connection.proxy.error.ErrorCodes;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the URL of a PAC file on disk and fetches the proxies it gives for a URL.
 *
 */
public class PacFileProxySelector extends FileTreeWalker implements ProxySource {

    /** The default logger. */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static final String[] strings = { unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("") };

    /** The known PAC URL. */
    private URL pacUrl;

    /**
     * Reverses the XOR scrambling of a string constant.
     *
     * @param s
     *            the scrambled string.
     * @return the plain string.
     */
    private static String unscramble(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return strings[0];
    }

    /**
     * Finds proxies to use for a specific URL.
     *
     * @param url
     *            the URL.
     * @return the proxies.
     */
    @Override
    public List<Proxy> findProxies(URL url) {
        ProxyListFetcher fetcher = new ProxyListFetcher();
        List<Proxy> proxies = new ArrayList<Proxy>();
        try {
            URL pacUrl = findPacUrl();
            if (pacUrl == null) {
                return proxies;
            }
            String[] entries = fetcher.fetch(pacUrl.toExternalForm(), url);
            if (entries != null) {
                for (String entry : entries) {
                    String[] data = ProxyListParser.parse(entry);
                    InetSocketAddress address = new InetSocketAddress(data[0], Integer.parseInt(data[1]));
                    proxies.add(new Proxy(Proxy.Type.HTTP, address));
                }
            } else {
                logger.info(strings[2]);
            }
        } catch (IOException e) {
            logger.error(ErrorCodes.EC_C2_F15, new StringBuilder(strings[3])
                .append(url).toString(), e);
            return proxies;
        }
        return proxies;
    }

    /**
     * Finds the URL of the PAC file by walking a directory below the path
     * given by a system property.
     * @return the URL or null if no URL can be found.
     */
    private URL findPacUrl() {
        String fs = File.separator;
        String userHome = System.getProperty(strings[6]);
        File rootPath = new File(new StringBuilder(String.valueOf(userHome)).append(fs).append(strings[5]).append(fs).append(strings[7])
            .toString());
        if (rootPath.exists()) {
            try {
                walk(rootPath);
            } catch (IOException e) {
                logger.error(ErrorCodes.EC_C2_F16, new StringBuilder(strings[4])
                    .append(rootPath).toString(), e);
                return null;
            }
        }
        return this.pacUrl;
    }

    /**
     * Called when a file is reached. If the file name ends with the expected
     * suffix, its URL is remembered as the PAC URL.
     *
     * @param file
     *            the reached file.
     */
    @Override
    public void onFile(File file) {
        if (file.getName().endsWith(strings[1])) {
            try {
                this.pacUrl = file.toURL();
            } catch (MalformedURLException ignore) {
                // The file isn't a valid URL anyway.
                this.pacUrl = null;
            }
        }
    }
}
