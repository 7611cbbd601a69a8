package com.sonyericsson.cs.ma.domain.product;

/**
 * Where a button sits on a product: the side, then the place along that side.
 */
public enum ButtonPosition {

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

    private ButtonPosition(final Side side) {
        aSide = side;
    }

    /**
     * @return the side of the product the button sits on.
     */
    public Side getSide() {
        return aSide;
    }
}
