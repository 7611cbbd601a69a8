/*
 * Background thread that plays the frames of an animated GIF onto the target GC. Each frame is
 * composed into an off-screen image the size of the loader's logical screen, and that whole image
 * is then copied to the target. Before the next frame is drawn, the previous frame's area is
 * handled according to its disposal method. The owner is marked as running before anything is
 * drawn. All images and the GC created here are disposed on exit; the target GC is left to the
 * caller.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

class GifAnimator extends Thread {

    final ImageAnimator owner;
    boolean restoreBackground = false;
    /**
     * Package-visible and reused across runs, which is why run disposes a leftover image before
     * creating the first frame.
     */
    Image currentFrame;

    private final Display display;
    private final ImageLoader loader;
    private final Color background;
    private final ImageData[] frames;
    private final GC target;

    private static final String errorKey;

    static {
        String keyRaw = "";
        errorKey = keyRaw;
    }

    GifAnimator(ImageAnimator owner,
            String name,
            Display display,
            ImageLoader loader,
            Color background,
            ImageData[] frames,
            GC target) {
        super(name);

        this.owner = owner;
        this.display = display;
        this.loader = loader;
        this.background = background;
        this.frames = frames;
        this.target = target;
    }

    @Override
    public void run() {
        ImageData frameData;
        Color backgroundColor = null;
        boolean status = WidgetData.tracing;

        // Set before drawing starts, so the owner already reads as running while the first frame
        // is being prepared.
        ImageAnimator.setRunning(owner, true);

        // create the background image and initialise it with the frame's background color
        Image device = new Image(display, loader.logicalScreenWidth, loader.logicalScreenHeight);
        // Fills the whole off-screen image with the given background first, so the areas no frame
        // covers show that color.
        GC gc = new GC(device);
        gc.setBackground(background);
        gc.fillRectangle(0, 0, loader.logicalScreenWidth, loader.logicalScreenHeight);

        try {
            // draw the first frame
            int frameIndex = 0;
            frameData = frames[frameIndex];

            if (currentFrame != null
                    && !currentFrame.isDisposed()) {
                currentFrame.dispose();
            }
            currentFrame = new Image(display, frameData);

            gc.drawImage(currentFrame, 0, 0, frameData.width, frameData.height, frameData.x, frameData.y, frameData.width,
                frameData.height);

            // A repeatCount of 0 makes the loop depend only on the owner still running; a positive
            // count is used up one pass at a time through loopCount.
            int repeatCount = loader.repeatCount;
            int loopCount = repeatCount;

            // when tracing, the first pass skips the loop condition
            boolean skipCheck = status;

            // main loop
            while (skipCheck || ImageAnimator.isRunning(owner) && loader.repeatCount == 0 || loopCount > 0) {
                skipCheck = false;

                // if the frame is being restored, restore the corresponding portion of the
                // background image with the frame's background color
                switch (frameData.disposalMethod) {
                    // Runs for the frame just shown, before the index advances. The GIF's own
                    // background color is used only when restoreBackground is set and the loader
                    // has a background pixel; otherwise the given background fills the area.
                    case SWT.DM_FILL_BACKGROUND: {
                        backgroundColor = null;
                        if (restoreBackground) {
                            if (loader.backgroundPixel != -1) {
                                backgroundColor = new Color(display, frameData.palette.getRGB(loader.backgroundPixel));
                            }
                        }
                        gc.setBackground(backgroundColor != null ? backgroundColor : background);
                        gc.fillRectangle(frameData.x, frameData.y, frameData.width, frameData.height);
                        if (backgroundColor != null) {
                            // This per-frame Color is disposed right away, so a new one is created
                            // every time this case runs.
                            backgroundColor.dispose();
                            if (status) {
                                gc.drawImage(currentFrame, 0, 0, frameData.width, frameData.height, frameData.x, frameData.y,
                                        frameData.width, frameData.height);
                            }
                        }
                        break;
                    }
                    // Draws the frame just shown back over its own area before the next frame is
                    // laid on top; other disposal methods leave the area untouched.
                    case SWT.DM_FILL_PREVIOUS: {
                        gc.drawImage(currentFrame, 0, 0, frameData.width, frameData.height, frameData.x, frameData.y, frameData.width,
                                frameData.height);
                        break;
                    }
                }
                // go to the next frame
                frameIndex = (frameIndex + 1) % frames.length;
                // The index wraps modulo the frame count: with 3 frames it goes 1, 2, 0, 1, and so
                // on.
                frameData = frames[frameIndex];
                currentFrame.dispose();
                currentFrame = new Image(display, frameData);
                gc.drawImage(currentFrame, 0, 0, frameData.width, frameData.height, frameData.x, frameData.y, frameData.width,
                        frameData.height);
                target.drawImage(device, 0, 0);

                // sleep for the specified delay time (adding commonly-used slow-down fudge factors)
                try {
                    // delayTime is in hundredths of a second; short delays are raised to at least
                    // 30 ms. For example, 0 gives 0+30=30, 1 gives 10+30=40, and 2 gives 20+10=30.
                    int ms = frameData.delayTime * 10;
                    if (ms < 20) ms += 30;
                    if (ms < 30) ms += 10;
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                }

                // a full pass over all frames counts as one repeat
                if (frameIndex == frames.length - 1) {
                    // Counts one pass each time the last frame is reached: with 3 frames and
                    // repeatCount 2, the count drops after the second and fifth advances, and the
                    // loop ends on the last frame of the second pass.
                    loopCount--;
                }
            }
        } catch (SWTException e) {
            // Only SWTException is caught here; the finally block below still releases the
            // resources.
            ImageAnimator.getLogger().error(ErrorCode.EC_B1_021, errorKey);
        } finally {
            // if any objects were not disposed, dispose them
            if (!device.isDisposed()) {
                device.dispose();
            }
            if (!gc.isDisposed()) {
                gc.dispose();
            }
            if (currentFrame != null && !currentFrame.isDisposed()) {
                currentFrame.dispose();
            }
        }
    }
}
