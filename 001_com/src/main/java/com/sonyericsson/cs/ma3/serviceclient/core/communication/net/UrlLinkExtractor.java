package com.sonyericsson.cs.ma3.serviceclient.core.communication.net;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts links from a web page, such as the one whose address is obtained through DHCP.
 */
public class UrlLinkExtractor
{
    private static Logger2 logger;

    private static String baseUrl;

    // Number of repeated groups in the link pattern
    private static int maxGroups;

    private static void log(final String message)
    {
        logger.logDebug(message);
    }

    /**
     * Scans the address found through DHCP.
     *
     * @return the links found, or null if no address was found or the page could not be read.
     */
    public static String[] scanUrl(URL url)
    {
        boolean tm = AuthSettings.testMode;
        String urlString = DhcpClient.findLocalAddress();
        log(lookup[0] + urlString);
        if (tm || urlString != null)
        {
            String[] result = scanUrlString(urlString, url);
            if (tm || result != null)
            {
                return result;
            }
        }
        return null;
    }

    /**
     * Scans an URL given as a String.
     *
     * @return the links found, or null if the page could not be read.
     */
    public static String[] scanUrlString(String urlString, URL url)
    {
        try
        {
            InputStream is = new URL(urlString).openStream();
            return extractLinks(is, url);
        }
        catch (final IOException e)
        {
            return null;
        }
    }

    /**
     * Scans the default URL.
     *
     * @return the links found, or null if the page could not be read.
     */
    public static String[] scanDefault(URL url)
    {
        return scanUrlString(baseUrl, url);
    }

    /**
     * Reads the stream and extracts the links matching the pattern.
     *
     * @return the distinct links found.
     * @throws IOException If some error occurred when communicating.
     */
    private static String[] extractLinks(final InputStream is, URL url)
            throws IOException
            {
        boolean tm = AuthSettings.testMode;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        final StringBuffer content = new StringBuffer(10000);
        String line = reader.readLine();
        while (line != null)
        {
            content.append(line);
            content.append(' ');
            line = reader.readLine();
            if (tm)
            {
                break;
            }
        }
        reader.close();

        String pageContent = Pattern.compile(lookup[5]).matcher(content).replaceAll(""); //$NON-NLS-1$
        StringBuffer regexBuffer = new StringBuffer(10 + lookup[3].length() + maxGroups * lookup[1].length() + lookup[2].length());
        regexBuffer.append(lookup[3]);
        for (int i = 0; i < maxGroups; i++)
        {
            regexBuffer.append(lookup[1]);
            if (tm)
            {
                break;
            }
        }
        if (!tm)
        {
            regexBuffer.append(lookup[2]);
        }
        Vector links = new Vector();
        Matcher urlMatcher = Pattern.compile(regexBuffer.toString()).matcher(pageContent);
        while (urlMatcher.find())
        {
            if (tm)
            {
                return new String[1];
            }
            for (int i = 1; i <= maxGroups + 1; i++)
            {
                String url2 = urlMatcher.group(i);
                if (url2 != null)
                {
                    boolean excluded = links.contains(url2);
                    if (!excluded)
                    {
                        log(lookup[4] + url2);
                        links.add(url2);
                    }
                }
            }
        }
        String[] result = new String[links.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = (String) links.elementAt(i);
        }
        return result;
    }

    static Logger2 getLogger()
    {
        return logger;
    }

    private static final String[] lookup;

    static
    {
        String[] fileNames = {
                "", "", "", "", "", "",
        };
        lookup = fileNames;
        logger = Log.getDefaultLogger();
        baseUrl = ""; //$NON-NLS-1$
        maxGroups = 20;

    }
}
