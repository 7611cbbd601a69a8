package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;

/**
 * Represents an image that is drawn on the screen.
 */
public class ImageSprite
{
    private final Image image;
    private final Point position;
    private final String name;
    
    private float alpha;
    private boolean fading;

    /**
     * Creates a new instance.
     * 
     * @param informationName
     *            some information about the goal of this sprite, or the current state, to be used
     *            in debugging and the like
     * @param spriteImage
     *            the image to represent
     * @param location
     *            the location on screen to draw the image in, in pixels
     */
    public ImageSprite(final String informationName, final Image spriteImage, final Point location)
    {
        image = spriteImage;
        position = new Point(location);
        name = informationName;
        setAlpha(1.0f);
    }

    /**
     * Manually sets the alpha of this sprite.
     * 
     * @param newAlpha
     *            A number in the range 0..1
     */
    public void setAlpha(final float newAlpha)
    {
        alpha = newAlpha;
        fading = alpha < 1.0f;
    }

    /**
     * Updates the position of the sprite.
     * 
     * @param pos
     *            the new position to set
     */
    public void setPosition(final Point pos)
    {
        position.setLocation(pos);
    }

    /**
     * Returns the current position that this sprite draws in.
     * 
     * @return a position object, units are pixels
     */
    Point getPosition()
    {
        return position;
    }

    /**
     * Draws the sprite to the screen.
     * 
     * @param g
     *            The graphic context
     */
    void draw(final Graphics2D g)
    {
        if ( fading )
        {
            Composite previousComposite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            g.drawImage(image, position.x, position.y, null);
            g.setComposite(previousComposite);
        }
        else
        {
            g.drawImage(image, position.x, position.y, null);
        }
    }

    /**
     * @return the name of this sprite
     */
    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder(STRINGS[3]);
        b.append(name);
        b.append(STRINGS[1]);
        b.append(position.x);
        b.append(STRINGS[0]);
        b.append(position.y);
        if ( fading )
        {
            b.append(STRINGS[2]);
            b.append(alpha);
        }
        return b.toString();
    }
    
    private static final String[] STRINGS;
    static
    {
        String[] r = new String[4];
        int c = 0;
        int m = -1;
        String s = "";
        boolean done = false;
        while ( !done )
        {
            // XOR-decode the current entry with a repeating five-value key
            char[] a = s.toCharArray();
            for ( int i = 0, e = a.length ; i < e ; ) 
            {
                switch ( (i % 5) )
                {
                    case 0: a[i] ^= 23; break;
                    case 1: a[i] ^= 6; break;
                    case 2: a[i] ^= 92; break;
                    case 3: a[i] ^= 116; break;
                    case 4: a[i] ^= 28; break;
                }
                if ( ++i >= e ) break;
            }
            String decoded = new String(a).intern();
            switch ( m )
            {
                case 0: r[c] = decoded; c = 2; s = ""; m = 1; break;
                case 1: r[c] = decoded; c = 3; s = ""; m = 2; break;
                case 2: r[c] = decoded; done = true; break;
                default: r[c] = decoded; c = 1; s = ""; m = 0; break;
            }
        }
        STRINGS = r;
    }
}
