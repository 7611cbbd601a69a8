/*
 * Paints a vertical gradient from startColor to endColor into a one-pixel-wide image and sets it
 * as the background of both the composite and backgroundTarget, which tile it across their width.
 * Each event other than Dispose builds a fresh image sized to the client-area height. The previous
 * image is disposed after the swap, and the last one is disposed on Dispose.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/*
 * Paints a gradient on the Composite background and updats the background of another Composite
 *
 */
class GradientBackgroundListener implements Listener {

    final ColoredDialog dialog_u;
    private final Composite composite;
    Image image;
    private final Color startColor;
    private final Color endColor;
    private final Composite backgroundTarget;
    
    GradientBackgroundListener(ColoredDialog dialog_p, Composite composite_p, Color startColor_p, Color endColor_p, Composite backgroundTarget_p) {
        this.dialog_u = dialog_p;
        this.composite = composite_p;
        this.startColor = startColor_p;
        this.endColor = endColor_p;
        this.backgroundTarget = backgroundTarget_p;
    }
    
    public void handleEvent(Event event_p) {
        if (event_p.type == SWT.Dispose) {
            if (image != null) {
                image.dispose();
            }
            return;
        }

        Rectangle rect = composite.getClientArea();
        // Height is clamped to at least 1 because SWT rejects a zero-height Image, so a collapsed
        // client area of height 0 still yields a 1x1 image.
        Image newImage = new Image(dialog_u.getShell().getDisplay(), 1, Math.max(1, rect.height));

        if(startColor != null && endColor != null) {
            GC gc = new GC(newImage);
            gc.setForeground(startColor);
            gc.setBackground(endColor);
            gc.fillGradientRectangle(rect.x, rect.y, 1, rect.height, true);
            gc.dispose();
            
        }
        composite.setBackgroundImage(newImage);
        backgroundTarget.setBackgroundImage(newImage);

        // The old image is disposed only after both widgets point at newImage, so neither is left
        // with a disposed background.
        if (image != null) {
            image.dispose();
        }
        image = newImage;
    }
}
