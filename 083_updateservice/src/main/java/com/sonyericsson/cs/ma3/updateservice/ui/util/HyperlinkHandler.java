/*
 * Opens activated hyperlinks in the system browser through java.awt.Desktop and records their use.
 * An optional usage logger, set through setUsageListener, receives the URL on each activation and,
 * via reportException, any exception raised while converting or browsing it. When no usage logger
 * is set, those calls are skipped. Each failure kind is also written to the shared static logger
 * under its own error code.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.util;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Basic hyperlink for the information component. This just handles opening the link in a browser.
 */
public class HyperlinkHandler implements HyperlinkListener {

    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Both stay null until setUsageListener is called and are read on every activation.
     */
    private UsageLogger                  usageListener;
    private String                       usageName;

    /** Encoded string table, decoded when the class is initialised. */
    private static final String[] STRINGS;

    static {
        final String[] encoded = { "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ keyAt(position));
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    /**
     * Keys cycle every five positions, so position 5 wraps back to case 0.
     */
    private static int keyAt(final int position) {
        switch (position % 5) {
        case 0:
            return 28;
        case 1:
            return 98;
        case 2:
            return 13;
        case 3:
            return 21;
        default:
            return 125;
        }
    }

    public void setUsageListener(final UsageLogger usageListener, final String usageName) {
        this.usageListener = usageListener;
        this.usageName = usageName;
    }

    @Override
    public void hyperlinkUpdate(final HyperlinkEvent event) {
        // Entered and exited events are ignored, so hovering neither logs usage nor opens a
        // browser.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            final URL url = event.getURL();

            // Usage is logged before the browse attempt, so it is recorded even when opening the
            // link fails.
            if (usageListener != null) {
                usageListener.logUsage(usageName, url);
            }

            try {
                final URI uri = url.toURI();
                final Desktop desktop = Desktop.getDesktop();
                // When BROWSE is unsupported the link is not opened; this is logged but not passed
                // to reportException.
                if (desktop.isSupported(Desktop.Action.BROWSE)) {
                    desktop.browse(uri);
                } else {
                    logger.error(ErrorCodes.EC_B6_02D, STRINGS[1]);
                }
            } catch (final URISyntaxException e) {
                logger.error(ErrorCodes.EC_B6_02E, STRINGS[2], e);
                reportException(e);
            } catch (final IOException e) {
                logger.error(ErrorCodes.EC_B6_02F, STRINGS[2], e);
                reportException(e);
            } catch (final Exception e) {
                logger.error(ErrorCodes.EC_B6_006, STRINGS[3] + e.getMessage(), e);
                reportException(e);
            }
        }
    }

    /**
     * The exception is logged under a fixed table name, not under usageName.
     */
    private void reportException(final Exception e) {
        if (usageListener != null) {
            usageListener.logUsage(STRINGS[0], e);
        }
    }
}
