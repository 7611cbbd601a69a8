package com.sonyericsson.cs.ma3.updateservice.ui.util;

import com.sonyericsson.cs.generic.image.ImageUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Utility and convenience methods for loading images (from classpath).
 */
public class ImageLoader {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /** Encoded string table, decoded when the class is initialised. */
    private static final String[] STRINGS;

    static {
        final String[] encoded = { "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                chars[position] = (char) (chars[position] ^ keyAt(position));
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    private static int keyAt(final int position) {
        switch (position % 5) {
        case 0:
            return 72;
        case 1:
            return 61;
        case 2:
            return 9;
        case 3:
            return 71;
        default:
            return 80;
        }
    }

    /**
     * Loads an image from the classpath using the {@link ImageIcon} API.
     *
     * @param imageName the absolute resource path for the image
     * @return an icon for the image
     */
    public static ImageIcon loadIcon(final String imageName) {
        final BufferedImage image = loadImage(imageName);
        return image == null ? null : new ImageIcon(image);
    }

    public static ImageIcon loadIcon(final String imageName, final ClassLoader classLoader) {
        final BufferedImage image = loadImage(imageName, classLoader);
        return image == null ? null : new ImageIcon(image);
    }

    public static BufferedImage loadImage(final String imageName, final ClassLoader classLoader) {
        BufferedImage icon = null;
        final URL resource = classLoader.getResource(imageName);
        if (resource != null) {
            try {
                final BufferedImage rawImage = ImageIO.read(resource);
                icon = rawImage == null ? null : ImageUtils.toScreenCompatible(rawImage);
            } catch (final IOException e) {
                logger.error(ErrorCodes.EC_B6_00F, STRINGS[0] + imageName, e);
            }
        } else {
            logger.error(ErrorCodes.EC_B6_010, STRINGS[1] + imageName);
        }
        return icon;
    }

    /**
     * Loads an image from the classpath.
     *
     * @param imageName the absolute resource path for the image
     * @return the loaded image, or {@code null} if loading failed
     */
    public static BufferedImage loadImage(final String imageName) {
        return loadImage(imageName, ImageLoader.class.getClassLoader());
    }

    /**
     * Loads an image from an URL.
     * <p>
     * In the case of failures this method return {@code null}.
     *
     * @param url the URL of the image
     * @return the loaded image, or {@code null} if loading failed
     */
    public static BufferedImage loadImage(final URL url) {
        BufferedImage icon = null;
        try {
            final BufferedImage rawImage = ImageIO.read(url);
            icon = rawImage == null ? null : ImageUtils.toScreenCompatible(rawImage);
        } catch (final IOException e) {
            logger.error(ErrorCodes.EC_B6_011, STRINGS[2] + url, e);
        }
        return icon;
    }

    /**
     * Disallow instances.
     */
    private ImageLoader() {
    }
}
