/*
 * Plays an animated Scene in a Swing panel. load saves a copy of each sprite's start position and
 * chains one Animator per Timeline, so each step starts when the previous one stops. start builds
 * an offscreen image and runs the first Animator; with repeat, a short reset Animator joins the
 * last step back to the first. While animating is true, paintComponent draws every sprite into the
 * offscreen image and copies it to the screen; otherwise the panel paints normally. load must come
 * before start, or there are no animators to run.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.animation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.triggers.TimingTrigger;
import org.jdesktop.animation.timing.triggers.TimingTriggerEvent;

public class AnimatedPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final String COMPONENT_NAME = decode("");

    /**
     * One Animator per Timeline, in scene order; each one after the first is started by the stop
     * of the one before it.
     */
    private final Vector<Animator> animators = new Vector<Animator>();

    private final Color background;

    /**
     * Sprites drawn on each frame, in list order, so later sprites cover earlier ones.
     */
    private List<ImageSprite> items;

    /**
     * Parallel to items: entry i is a copy of the start position of sprite i, and
     * PositionResetTarget depends on that matching index.
     */
    private List<Point> points;

    private Graphics2D bufferGraphics;

    private Image bufferImage;

    /**
     * Set to true by StepTarget.begin and to false by stop; chooses between buffered drawing and
     * default painting.
     */
    boolean animating = false;

    public AnimatedPanel(Color background) {
        super();
        setName(COMPONENT_NAME);
        this.background = background;
        setBackground(background);
    }

    public void load(Scene scene) {
        // Only this list is cleared; triggers already attached to the old Animators stay on them.
        animators.clear();
        items = scene.getSprites();
        // Copies are needed because a sprite's Point can change as it moves; keeping the same
        // objects would make the saved start positions follow the sprites.
        points = copyPoints(items);

        for (Timeline step : scene.getTimelines()) {
            addStep(step);
        }
    }

    static List<Point> copyPoints(List<ImageSprite> list) {
        List<Point> newList = new ArrayList<Point>();
        for (ImageSprite sprite : list) {
            Point pos = sprite.getPosition();
            newList.add(new Point(pos));
        }
        return newList;
    }


    public void stop() {
        animating = false;
        for (Animator animator : animators) {
            animator.cancel();
        }
        repaint();
    }

    void createBuffer() {
        // The buffer takes the panel size at the moment start is called, and it is rebuilt on each
        // start.
        bufferImage = createImage(getWidth(), getHeight());
        bufferGraphics = (Graphics2D)bufferImage.getGraphics();
    }

    public void start(boolean repeat) {
        createBuffer();
        // With an empty scene the buffer is still built, but nothing runs and animating stays
        // false.
        if (animators.isEmpty()) {
            return;
        }
        Animator firstAnimator = animators.firstElement();

        if (repeat) {
            Animator lastAnimator = animators.lastElement();

            // After the last step, restore the initial positions and start over
            Animator resetAnimator = new Animator(100, new PositionResetTarget(this));
            TimingTrigger.addTrigger(lastAnimator, resetAnimator, TimingTriggerEvent.STOP);
            TimingTrigger.addTrigger(resetAnimator, firstAnimator, TimingTriggerEvent.STOP);
        }

        firstAnimator.start();
    }

    void addStep(Timeline step) {
        StepTarget target = new StepTarget(this, step);
        Animator animator = new Animator(step.getDuration(), target);
        // The first and the last 20% of each step's duration speed up and slow down, so motion
        // eases in and out.
        animator.setAcceleration(0.2f);
        animator.setDeceleration(0.2f);

        if (!animators.isEmpty()) {
            // Example with steps A, B and C: the stop of A starts B, and the stop of B starts C.
            TimingTrigger.addTrigger(animators.lastElement(), animator, TimingTriggerEvent.STOP);
        }

        animators.add(animator);
    }

    @Override
    public void paintComponent(Graphics g) {
        if (!animating) {
            super.paintComponent(g);
            return;
        }

        // Clearing with the stored colour removes the previous frame before the sprites are drawn
        // again.
        bufferGraphics.setBackground(background);
        bufferGraphics.clearRect(0, 0, getWidth(), getHeight());
        for (ImageSprite sprite : items) {
            sprite.draw(bufferGraphics);
        }

        g.drawImage(bufferImage, 0, 0, this);
        g.dispose();
    }


    /**
     * Package-level access for PositionResetTarget; both lists are returned as they are, not
     * copied.
     */
    static List getItems(AnimatedPanel panel) {
        return panel.items;
    }

    static List getPoints(AnimatedPanel panel) {
        return panel.points;
    }

    // XOR-decodes an obfuscated string literal with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
