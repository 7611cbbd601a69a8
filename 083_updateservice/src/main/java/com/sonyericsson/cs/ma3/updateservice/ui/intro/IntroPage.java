/*
 * Builds a fixed intro animation on a SimpleScene. A static block fills a string table whose
 * entries are passed as names to addSprite and ImageLoader.loadImage. The constructor picks two
 * entries by product type and the extendedIntro flag, adds eleven sprites at fixed coordinates and
 * hides them. It then creates a chain of timelines that fade in, move and fade out those sprites.
 * The static flag is read only during construction, so it must be set before an IntroPage is
 * created.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.intro;

import com.sonyericsson.cs.generic.image.ImageUtils;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimationType;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.FadeEffect;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.ImageSprite;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.MoveByEffect;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.MoveToEffect;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.SimpleScene;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Timeline;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;

import java.awt.image.BufferedImage;

/**
 * Intro animation scene.
 */
public class IntroPage extends SimpleScene {

    /**
     * Read only in the constructor and only when the product type is InstructionType.X1; changing
     * it later does not affect scenes already built.
     */
    public static boolean extendedIntro;
    /**
     * Filled once by the static block; the constructor reads all fourteen indices, 0 to 13, at
     * fixed positions.
     */
    private static final String[] encodedStrings;

    // Decodes the string table used by this scene.
    static {
        String[] sources = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strings = new String[sources.length];
        for (int i = 0; i < sources.length; i++) {
            char[] c = sources[i].toCharArray();
            int j = 0;
            while (j < c.length) {
                int k;
                // Each char is XORed with a key chosen by its position mod 5. Positions 0, 5 and
                // 10 use 15, positions 1 and 6 use 52, and position 4 uses 79.
                switch (j % 5) {
                    case 0:
                        k = 15;
                        break;
                    case 1:
                        k = 52;
                        break;
                    case 2:
                        k = 43;
                        break;
                    case 3:
                        k = 105;
                        break;
                    default:
                        k = 79;
                        break;
                }
                c[j] = (char) (c[j] ^ k);
                j++;
            }
            // intern() makes equal results share one String instance.
            strings[i] = new String(c).intern();
        }
        encodedStrings = strings;
    }

    /**
     * Prepares the intro animation.
     *
     * @param productType
     *            The type of the product.
     */
    public IntroPage(InstructionType productType) {
        super();
        String introImageName;
        String outroImageName;

        // X1 without the flag uses entries 5 and 6. X1 with the flag, like every other type, uses
        // entries 0 and 10.
        if (productType == InstructionType.X1) {
            introImageName = encodedStrings[5];
            outroImageName = encodedStrings[6];
            if (extendedIntro) {
                // The BasePage counter is bumped only on this X1-with-extendedIntro path, once per
                // construction.
                BasePage.pageLoads++;
                introImageName = encodedStrings[0];
                outroImageName = encodedStrings[10];
            }
        } else {
            introImageName = encodedStrings[0];
            outroImageName = encodedStrings[10];
        }

        // The image is loaded once and reused. Quadrant counts 1, 2 and 3 from
        // ImageUtils.rotateQuadrant give the images for delayedLeft, droppingTop and slidingRight
        // respectively.
        BufferedImage trans = ImageLoader.loadImage(encodedStrings[7]);

        BufferedImage trans1 = ImageUtils.rotateQuadrant(trans, 1);
        BufferedImage trans2 = ImageUtils.rotateQuadrant(trans, 2);
        BufferedImage trans3 = ImageUtils.rotateQuadrant(trans, 3);

        ImageSprite introLeft = addSprite(encodedStrings[8], 50, 100);
        ImageSprite introRight = addSprite(encodedStrings[9], 174, 100);
        ImageSprite slidingRight = addSprite(encodedStrings[4], trans3, 260, 108);
        ImageSprite delayedLeft = addSprite(encodedStrings[11], trans1, 30, 75);
        ImageSprite droppingTop = addSprite(encodedStrings[3], trans2, 125, 0);
        ImageSprite introVariant = addSprite(introImageName, 65, 150);

        // The six intro sprites are hidden right after being added, so the FadeIn effects below
        // are what bring them in.
        hideSprites(droppingTop, slidingRight, delayedLeft, introLeft, introVariant, introRight);

        ImageSprite outroLeft = addSprite(encodedStrings[13], 10, 52);
        ImageSprite outroRight = addSprite(encodedStrings[2], 210, 110);
        ImageSprite shiftingLeft = addSprite(encodedStrings[12], 22, 43);
        ImageSprite outroTop = addSprite(encodedStrings[1], 103, 32);
        ImageSprite outroVariant = addSprite(outroImageName, 117, 71);

        // The outro sprites are hidden the same way until their FadeIn effects further down.
        hideSprites(outroTop, outroVariant, outroRight,
                outroLeft, shiftingLeft);

        createTimeline(1000).addEffect(new FadeEffect(introLeft, AnimationType.FadeIn));
        createTimeline(1000).addEffect(new FadeEffect(introRight, AnimationType.FadeIn));
        createTimeline(1000).addEffect(new FadeEffect(slidingRight, AnimationType.FadeIn));
        // Runs on a separate timeline from the fade. slidingRight goes from x 260 to 217, so it
        // moves 43 left at constant y 108.
        createTimeline(1000).addEffect(new MoveToEffect(slidingRight, 217, 108));

        // A timeline created with no effect attached adds no animation of its own.
        createTimeline(500);

        createTimeline(1000).addEffect(new FadeEffect(droppingTop, AnimationType.FadeIn));
        // droppingTop goes from (125, 0) down to (125, 52).
        createTimeline(1000).addEffect(new MoveToEffect(droppingTop, 125, 52));

        createTimeline(500).addEffect(new FadeEffect(introVariant, AnimationType.FadeIn));

        createTimeline(1000);

        Timeline timeline = createTimeline(1000);
        // Relative moves from where the earlier MoveTo effects left them: droppingTop goes from y
        // 52 to 2 and slidingRight from x 217 to 267.
        timeline.addEffect(new MoveByEffect(droppingTop, 0, -50));
        timeline.addEffect(new MoveByEffect(slidingRight, 50, 0));
        // The fade-outs sit on the same timeline as the moves, so both sprites fade while moving.
        addFadeEffects(timeline, AnimationType.FadeOut, droppingTop, slidingRight, introRight);

        createTimeline(1000);

        timeline = createTimeline(1000);
        // introLeft shifts from (50, 100) to (80, 30) and introVariant from (65, 150) to (95, 80),
        // each fading out on this timeline.
        timeline.addEffect(new MoveByEffect(introLeft, 30, -70));
        timeline.addEffect(new MoveByEffect(introVariant, 30, -70));
        addFadeEffects(timeline, AnimationType.FadeOut, introVariant, introLeft);

        // The outro pair fades in on the same timeline on which the intro pair fades out.
        addFadeEffects(timeline, AnimationType.FadeIn, outroVariant, outroTop);

        addFadeEffects(createTimeline(500), AnimationType.FadeIn,
                outroRight, outroLeft, shiftingLeft);

        // delayedLeft fades in on its own timeline after the other outro sprites.
        addFadeEffects(createTimeline(1000), AnimationType.FadeIn, delayedLeft);

        timeline = createTimeline(1000);
        // Both sprites shift 27 right: shiftingLeft from x 22 to 49 and delayedLeft from x 30 to
        // 57.
        timeline.addEffect(new MoveByEffect(shiftingLeft, 27, 0));
        timeline.addEffect(new MoveByEffect(delayedLeft, 27, 0));

        createTimeline(2000);

        // The final timeline fades out every outro sprite together with delayedLeft. The intro
        // sprites were already faded out on earlier timelines.
        addFadeEffects(createTimeline(2000), AnimationType.FadeOut, outroRight, outroLeft,
                shiftingLeft, delayedLeft, outroTop, outroVariant);

    }

}
