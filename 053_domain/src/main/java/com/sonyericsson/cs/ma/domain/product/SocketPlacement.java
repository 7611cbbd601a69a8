package com.sonyericsson.cs.ma.domain.product;

/**
 * Where the socket sits on a product: the side, then the place along that side.
 */
public enum SocketPlacement {

    LEFT_TOP(Side.LEFT),

    LEFT_MIDDLE(Side.LEFT),

    LEFT_BOTTOM(Side.LEFT),

    RIGHT_TOP(Side.RIGHT),

    RIGHT_MIDDLE(Side.RIGHT),

    RIGHT_BOTTOM(Side.RIGHT),

    TOP_LEFT(Side.TOP),

    TOP_MIDDLE(Side.TOP),

    TOP_RIGHT(Side.TOP),

    BOTTOM_LEFT(Side.BOTTOM),

    BOTTOM_MIDDLE(Side.BOTTOM),

    BOTTOM_RIGHT(Side.BOTTOM);

    private final Side aSide;

    private SocketPlacement(final Side side) {
        aSide = side;
    }

    /**
     * @return the side of the product the socket sits on.
     */
    public Side getSide() {
        return aSide;
    }
}
