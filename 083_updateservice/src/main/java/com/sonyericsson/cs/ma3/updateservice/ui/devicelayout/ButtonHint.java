/*
 * Base for a device-layout hint that pairs a product picture with the image of one button and
 * works out where that button image sits. The constructor loads the primary image once. getOffset
 * places a box of a given size against that image according to the socket placement.
 * getSecondaryImage and getPoint pick and position the button image chosen by getImageName.
 * Subclasses supply getCenter, which getPoint starts from.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.domain.product.Side;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;
import java.awt.Point;
import java.awt.image.BufferedImage;

abstract class ButtonHint implements ProductLayout {

    /**
     * Seven image names indexed by the switch in getImageName, so reordering entries changes which
     * button shows which image.
     */
    private static final String[] IMAGE_NAMES = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private final BufferedImage image;

    private final SocketType product;

    private final FlashModeButton button;

    /**
     * Selects the cases in getXOffset and getYOffset and supplies the side returned by
     * getFeatureSet.
     */
    private final SocketPlacement position;

    /**
     * @param imageName
     *            The image to use.
     * @param product
     *            The product kind.
     * @param position
     *            The anchor position.
     * @param button
     *            The button hint.
     */
    ButtonHint(final String imageName, final SocketType product, final SocketPlacement position,
            final FlashModeButton button) {
        this.product = product;
        this.position = position;
        this.image = ImageLoader.loadImage(imageName);
        this.button = button;
    }

    /**
     * Decode an obfuscated string constant.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned so equal names share one String instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 83;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 14;
                break;
            case 3:
                key = 75;
                break;
            default:
                key = 7;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public BufferedImage getPrimaryImage() {
        return this.image;
    }

    @Override
    public SocketType getProductKind() {
        return this.product;
    }

    /**
     * Get the button enum.
     *
     * @return The button.
     */
    FlashModeButton getButton() {
        return this.button;
    }

    /**
     * Get the image name of the secondary image for this button hint.
     *
     * @return The image name.
     */
    String getImageName() {
        // Button_Home and Button_Call share entry 3, and any button not listed yields null, which
        // getSecondaryImage passes on as a null image.
        switch (this.button) {
        case Button_VolDown:
            return IMAGE_NAMES[0];
        case Button_2:
            return IMAGE_NAMES[5];
        case Button_Home:
            return IMAGE_NAMES[3];
        case Button_Call:
            return IMAGE_NAMES[3];
        case Button_C:
            return IMAGE_NAMES[4];
        case Button_QwertyC:
            return IMAGE_NAMES[2];
        case Button_5:
            return IMAGE_NAMES[1];
        case Button_Back:
            return IMAGE_NAMES[6];
        default:
            return null;
        }
    }

    @Override
    public BufferedImage getSecondaryImage() {
        // The image is requested from ImageLoader on every call rather than kept in a field.
        BufferedImage ret = null;
        String imageName = getImageName();
        if (imageName != null) {
            ret = ImageLoader.loadImage(imageName);
        }
        return ret;
    }

    @Override
    public Point getOffset(final int size) {
        int x = getXOffset(this.position, size);
        int y = getYOffset(this.position, size);
        // -1 marks a placement that an axis method does not handle; if either axis reports it, no
        // offset is returned.
        if (x > -1 && y > -1) {
            return new Point(x, y);
        }
        return null;
    }

    @Override
    public Point getPoint(final int size) {
        // Works on a copy of getCenter, so translating leaves the subclass's point unchanged.
        Point ret = new Point(getCenter());
        BufferedImage secondaryImage = getSecondaryImage();
        int sh = secondaryImage.getHeight();
        // Centres a box of height size on the button image vertically: a 40-pixel-high image with
        // size 20 gives y = 10. Horizontally the point moves by half the image width.
        int y = (sh - size) / 2;
        ret.translate(secondaryImage.getWidth() / 2, y);
        // Volume-down gets an extra shift of 5 right and 11 down on top of the general offset.
        if (this.button == FlashModeButton.Button_VolDown) {
            ret.translate(5, 11);
        }
        return ret;
    }

    @Override
    public Side getFeatureSet() {
        return this.position.getSide();
    }

    /**
     * LEFT_* sits at 0, *_LEFT is inset by 5, *_MIDDLE is centred, *_RIGHT is inset 5 from the
     * right edge, and RIGHT_* sits at the image width, just past its edge. With width 100 and size
     * 20, BOTTOM_MIDDLE gives 40 and TOP_RIGHT gives 75.
     */
    int getXOffset(final SocketPlacement pos, final int size) {
        int ret = -1;
        switch (pos) {
        case LEFT_BOTTOM:
        case LEFT_MIDDLE:
        case LEFT_TOP:
            ret = 0;
            break;
        case BOTTOM_LEFT:
        case TOP_LEFT:
            ret = 5;
            break;
        case BOTTOM_MIDDLE:
        case TOP_MIDDLE:
            ret = (this.image.getWidth() - size) / 2;
            break;
        case BOTTOM_RIGHT:
        case TOP_RIGHT:
            ret = this.image.getWidth() - size - 5;
            break;
        case RIGHT_BOTTOM:
        case RIGHT_MIDDLE:
        case RIGHT_TOP:
            ret = this.image.getWidth();
            break;
        }
        return ret;
    }

    /**
     * With height 200 and size 20, LEFT_BOTTOM gives 175, RIGHT_MIDDLE gives 90, side *_TOP gives
     * 5, BOTTOM_* gives 200 (just below the image) and TOP_* gives 0.
     */
    int getYOffset(final SocketPlacement pos, final int size) {
        int ret = -1;
        switch (pos) {
        case LEFT_BOTTOM:
        case RIGHT_BOTTOM:
            ret = this.image.getHeight() - size - 5;
            break;
        case LEFT_MIDDLE:
        case RIGHT_MIDDLE:
            ret = (this.image.getHeight() - size) / 2;
            break;
        case LEFT_TOP:
        case RIGHT_TOP:
            ret = 5;
            break;
        case BOTTOM_LEFT:
        case BOTTOM_MIDDLE:
        case BOTTOM_RIGHT:
            ret = this.image.getHeight();
            break;
        case TOP_LEFT:
        case TOP_MIDDLE:
        case TOP_RIGHT:
            ret = 0;
            break;
        }
        return ret;
    }
}
