package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;

/**
 * Class for painting icons.
 */
class ConnectorIconPainter {

    private Image disabledIcon;
    private Image autoServiceIcon;
    private static final String[] imageKeys = { decode(""), decode("") };

    /**
     * Create a new connector Icon paint utility primed with the given icon registry.
     *
     * @param registry A registry of icons.
     */
    ConnectorIconPainter(ImageRegistry registry) {
        disabledIcon = registry.get(imageKeys[1]);
        autoServiceIcon = registry.get(imageKeys[0]);
    }

    /**
     * Paint the given connector icons in the image area offered in the given event.
     *
     * @param event The rendering event.
     * @param connector The connector to render for.
     */
    public void paintIcons(Event event, ConnectorElement connector) {
        if (!connector.isEnabled()) {
            drawIcon(event, disabledIcon);
        } else if (connector.isAutoServiceSelectionEnabled()) {
            drawIcon(event, autoServiceIcon);
        }
    }

    /**
     * Do the actual drawing of an icon in the given image area offered in the given event.
     *
     * @param event The rendering event.
     * @param image The icon to paint.
     */
    private void drawIcon(Event event, Image image) {
        int xOffset = event.x + 5;
        int yOffset = (event.y + 3) + 8;
        event.gc.drawImage(image, xOffset, yOffset);
    }

    /**
     * Restores a string stored in XOR-masked form.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 126;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
