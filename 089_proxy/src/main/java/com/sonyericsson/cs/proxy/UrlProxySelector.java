package com.sonyericsson.cs.proxy;

import com.sonyericsson.cs.network.proxy.ProxySource;
import com.sonyericsson.cs.net.connection.proxy.error.ErrorCodes;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A proxy selector that can fetch a list of proxies from a web server.
 *
 */
public class UrlProxySelector implements ProxySource {

    /** The default logger. */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static final String[] strings = { unscramble(""), unscramble(""), unscramble("") };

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
                    key = 85;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 90;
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
            String[] entries = fetcher.fetch(url);
            if (entries == null) {
                logger.info(strings[1]);
                return proxies;
            }
            for (String entry : entries) {
                String[] data = ProxyListParser.parse(entry);
                InetSocketAddress address = new InetSocketAddress(data[0], Integer.parseInt(data[1]));
                proxies.add(new Proxy(Proxy.Type.HTTP, address));
            }
        } catch (IOException e) {
            logger.error(ErrorCodes.EC_C2_F14, new StringBuilder(strings[2]).append(url).toString(), e);
        }
        return proxies;
    }
}
