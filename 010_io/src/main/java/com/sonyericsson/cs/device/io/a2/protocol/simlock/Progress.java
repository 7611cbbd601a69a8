package com.sonyericsson.cs.device.io.a2.protocol.simlock;

/**
 * Data class that holds information about current transfer progress.
 *
 *
 */
class Progress {

    /**
     *
     * @param hasMore
     *            True if there are more chunks available.
     *
     * @param offset
     *            Current offset.
     */
    protected Progress(boolean hasMore, long offset) {
        this.hasMore = hasMore;
        this.offset = offset;
    }

    protected boolean getHasMore() {
        return hasMore;
    }

    protected long getOffset() {
        return offset;
    }

    private boolean hasMore;

    private long offset;
}
