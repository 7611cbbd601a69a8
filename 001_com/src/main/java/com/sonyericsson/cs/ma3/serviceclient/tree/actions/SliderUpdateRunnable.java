/*
 * Carries one progress value, fixed at construction. When run, it writes that value to the
 * window's progress bar, both as its number and as its text, and to the popup window's progress.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

/**
 * Runnable to update the progress bar and popup window with the current value.
 *
 */
final class SliderUpdateRunnable implements Runnable {
    final int value;
    final DraggableWindow window;

    /**
     * @param window
     * @param value
     */
    SliderUpdateRunnable(DraggableWindow window, int value) {
            this.window = window;
            this.value = value;
    }

    @Override
    public void run() {
        this.window.getProgressBar().setValue(this.value);
        // The bar text is the value followed by the suffix, so a value of 42 shows as 42 with the
        // suffix appended.
        this.window.getProgressBar().setString(
                Integer.toString(this.value) + SliderUpdateRunnable.suffix);
        this.window.getPopupWindow().setProgress(this.value);
    }

    private static final String suffix;
    static {
        // The suffix is built once, at class load, by XORing each character with a key chosen by
        // its index mod 5.
        char[] work = "".toCharArray();
        int i = 0;
        for (; i < work.length; i++) {
            switch (i % 5) {
            case 0:
                work[i] ^= 66;
                break;
            case 1:
                work[i] ^= 89;
                break;
            case 2:
                work[i] ^= 123;
                break;
            case 3:
                work[i] ^= 38;
                break;
            default:
                work[i] ^= 97;
                break;
            }
        }
        suffix = new String(work).intern();
    }
}
