/*
 * Large variant of the button hint. It supplies one image name to the base class and fixed button
 * centres for getCenter, which ButtonHint.getPoint starts from.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import java.awt.Point;

class ButtonHintLarge extends ButtonHint {

    /**
     * Computed once when the class initialises, before any constructor runs, so every instance
     * shares the same primary image name.
     */
    private static final String imageName = decode("");

    /**
     * @param product
     *            The product kind.
     * @param position
     *            The position of the anchor point.
     * @param button
     *            The button hint.
     */
    ButtonHintLarge(final SocketType product, final SocketPlacement position, final FlashModeButton button) {
        super(imageName, product, position, button);
    }

    /**
     * Decode an obfuscated string constant.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key chosen by its index modulo 5, and the interned result
        // is returned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 15;
                break;
            case 2:
                key = 11;
                break;
            case 3:
                key = 84;
                break;
            default:
                key = 126;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public Point getCenter() {
        Point ret = null;
        // Fixed pixel centres for four buttons, each a new Point per call so callers may translate
        // it. Any other button returns null.
        switch (getButton()) {
        case Button_2:
            ret = new Point(32, 160);
            break;
        case Button_5:
            ret = new Point(32, 174);
            break;
        case Button_C:
            ret = new Point(67, 143);
            break;
        case Button_QwertyC:
            ret = new Point(24, 194);
            break;
        default:
        }
        return ret;
    }
}
