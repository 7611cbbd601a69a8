/*
 * Narrow interface through which a page can toggle the busy state and set the title.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

interface FrameControl {
    void setBusy(boolean busy);
    void setTitle2(String title);
}
