/*
 * Builds an undecorated frame that draws its own close button and is moved by a strip along its
 * top. The constructor puts a CloseButton on the layered pane and wires a WindowDragListener and a
 * WindowShapeListener. On each resize it moves the button into the strip's right corner. Static
 * getters give other classes of the package the logger, the drag rectangle and the close button.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLayeredPane;

/**
 * An undecorated frame with rounded corners: it is dragged by the strip along its top and closed by the
 * {@link CloseButton} in that strip's right corner.
 */
public class BaseFrame extends ApplicationFrame {

    private static final long serialVersionUID = 1L;

    private static final int DRAG_AREA_HEIGHT = 30;

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Starts with zero width and the strip's height, and getDragArea returns this same object.
     */
    private final Rectangle dragArea = new Rectangle(0, 0, 0, DRAG_AREA_HEIGHT);

    private final CloseButton closeButton;

    public BaseFrame(final String title) {
        super(title);
        // Swing allows this only before the frame becomes displayable, so it must precede any pack
        // or show.
        setUndecorated(true);
        closeButton = new CloseButton(this);
        // The palette layer sits above the content pane's layer, so page content cannot cover the
        // button.
        getLayeredPane().add(closeButton, JLayeredPane.PALETTE_LAYER);
        final WindowDragListener dragListener = new WindowDragListener(this, null);
        getRootPane().addMouseListener(dragListener);
        getRootPane().addMouseMotionListener(dragListener);
        addComponentListener(new WindowShapeListener(this));
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                final int size = closeButton.getWidth();
                // Centres the button in the 30-pixel strip with equal gaps above and to the right:
                // for a 16-pixel button the gap is (30-16)/2 = 7, so in a 400-pixel-wide frame it
                // sits at x 377, y 7.
                closeButton.setLocation(getWidth() - size - (DRAG_AREA_HEIGHT - size) / 2,
                        (DRAG_AREA_HEIGHT - size) / 2);
            }
        });
    }

    /**
     * Shows a panel of messages along the bottom of the frame.
     */
    public void addMessage(final MessagePanel panel) {
        getContentPane().add(panel, BorderLayout.SOUTH);
        // Lays out the added panel at once, even when the frame is already showing.
        validate();
    }

    static LoggerInterface getLogger() {
        return logger;
    }

    static Rectangle getDragArea(final BaseFrame frame) {
        return frame.dragArea;
    }

    static CloseButton getCloseButton(final BaseFrame frame) {
        return frame.closeButton;
    }
}
