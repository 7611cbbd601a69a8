/*
 * Builds the long-press hint scene for one button. The layout's primary and secondary images and
 * two further images become sprites, which are faded in, nudged, slid and faded out. The whole
 * scene is then shifted to the pressed point. For volume-down the nudge step is left out.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimationType;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.FadeEffect;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.ImageSprite;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.MoveByEffect;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.SceneTranslator;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.SimpleScene;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Timeline;
import java.awt.Point;

/**
 * A product button animation hint builder.
 */
class ButtonHintAnimation extends ButtonHintBase {

    private static final String[] SPRITE_NAMES = { decode(""), decode(""), decode(""), decode("") };

    /**
     * Only compared against Button_VolDown, to decide whether the nudge timeline is added.
     */
    private final FlashModeButton button;

    /**
     * Create a product button hint.
     *
     * @param buttonLayout
     *            The button info.
     * @param button
     *            The button enum.
     */
    ButtonHintAnimation(final ProductLayout buttonLayout, final FlashModeButton button) {
        super(buttonLayout);
        this.button = button;
    }

    /**
     * Decode an obfuscated string constant.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 56;
                break;
            case 1:
                key = 35;
                break;
            case 2:
                key = 23;
                break;
            case 3:
                key = 27;
                break;
            default:
                key = 119;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    Scene buildAnimation(final Point pressuredPoint) {
        // point1 is the layout's button point for the canvas height and point2 is its centre. Both
        // are shifted 2 left and 2 down, so the later (2, -2) move brings them back to the exact
        // points.
        Point point1 = this.product.getPoint(this.canvas.getHeight());
        point1.translate(-2, 2);
        Point point2 = this.product.getCenter();
        point2.translate(-2, 2);

        SimpleScene scene = new SimpleScene();

        ImageSprite phoneImageSprite = scene.addSprite(SPRITE_NAMES[3], this.primaryImage, this.primaryPosition);

        ImageSprite handSprite = scene.addSprite(SPRITE_NAMES[2], this.secondaryImage, this.secondaryPosition);

        ImageSprite longPress1Sprite = scene.addSprite(SPRITE_NAMES[0], this.thirdImage, point2);

        ImageSprite longPress2Sprite = scene.addSprite(SPRITE_NAMES[1], this.fourthImage, point1);

        // Hide all objects at start.
        scene.hideSprites(phoneImageSprite, handSprite, longPress1Sprite, longPress2Sprite);

        // The hand, phone and first long-press sprite fade in on a 1500 timeline, and the second
        // long-press sprite gets its own 1000 timeline.
        scene.addFadeEffects(scene.createTimeline(1500), AnimationType.FadeIn, handSprite, phoneImageSprite, longPress1Sprite);

        scene.createTimeline(1000).addEffect(new FadeEffect(longPress2Sprite, AnimationType.FadeIn));

        // For every button except volume-down, both long-press sprites move by (2, -2), cancelling
        // the shift applied to point1 and point2. Volume-down keeps the offset.
        if (this.button != FlashModeButton.Button_VolDown) {
            Timeline timeline = scene.createTimeline(500);
            Point p = new Point(2, -2);
            timeline.addEffect(new MoveByEffect(longPress1Sprite, p));
            timeline.addEffect(new MoveByEffect(longPress2Sprite, p));
        }

        // Slides the second long-press sprite 40 pixels to the right.
        scene.createTimeline(1000).addEffect(new MoveByEffect(longPress2Sprite, new Point(40, 0)));

        // A 2000 timeline with no effects sits between the slide and the fade-out.
        scene.createTimeline(2000);

        scene.addFadeEffects(scene.createTimeline(1000), AnimationType.FadeOut, phoneImageSprite, handSprite, longPress1Sprite, longPress2Sprite);

        // Shifting by the pressed point after all sprites are placed moves the whole composition.
        // pressuredPoint must not be null.
        SceneTranslator.translate2(scene, pressuredPoint.x, pressuredPoint.y);
        return scene;
    }
}
