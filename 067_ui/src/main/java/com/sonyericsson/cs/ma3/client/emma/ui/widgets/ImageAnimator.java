package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import java.io.IOException;
import java.net.URL;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * An animation that can be started and stopped.
 */
public class ImageAnimator
{
    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Constructs an animation.
     * 
     * @param control a non disposed control where to place the animation
     * @param imageURL url to the image to animate
     */
    public ImageAnimator(Control control, URL imageURL)
    {
        this.control = control;
        this.url = imageURL;
    }

    /**
     * Starts and runs a new animation.
     * 
     * @throws IOException in case the image cannot be read.
     */
    public void start() throws IOException
    {
        Display display = control.getDisplay();
        final ImageLoader loader = new ImageLoader();
        final ImageData[] imageDatas = loader.load(url.openStream());
        final GC gc = new GC(control);
        final Color background = control.getBackground();
        Thread t = new GifAnimator(this, animationName, display, loader, background, imageDatas, gc);
        t.start();
    }

    /**
     * Stops the animation.
     */
    public void stop()
    {
        running = false;
    }

    private volatile boolean running = false;

    final private URL url;

    final private Control control;

    final private static String animationName = decode("");

    static void setRunning(ImageAnimator imageAnimator, boolean running)
    {
        imageAnimator.running = running;
    }

    static boolean isRunning(ImageAnimator imageAnimator)
    {
        return imageAnimator.running;
    }

    static Logger getLogger()
    {
        return logger;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
