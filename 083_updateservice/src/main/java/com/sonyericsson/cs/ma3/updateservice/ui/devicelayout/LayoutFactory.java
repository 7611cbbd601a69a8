/*
 * Turns a HardwareSpec into an animation Scene. createLayout reads the spec's layout type, product
 * kind, attributes and images. selectLayout maps the layout type to one ProductLayout class, and
 * the boolean chooses StandardScene or ExtendedScene to build from that layout and the same
 * images. The class holds no state and offers only static methods.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.devicelayout;

import com.sonyericsson.cs.ma.domain.product.PhysicalLayout;
import com.sonyericsson.cs.ma.domain.product.SocketPlacement;
import com.sonyericsson.cs.ma.domain.product.FlashModeButton;
import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;

/**
 * Builds product layout scene.
 */
public class LayoutFactory {

    /**
     * Private, so the class is used only through its static methods.
     */
    private LayoutFactory() {
    }

    /**
     * Creates layout scene.
     *
     * @param productInfo indicates product.
     * @param usesExtendedScene whether the extended scene is built.
     * @return built scene.
     */
    public static Scene createLayout(HardwareSpec productInfo, boolean usesExtendedScene) {
        PhysicalLayout type = productInfo.getLayoutType();
        SocketType kind = productInfo.getProductKind();
        SocketPlacement attributes = productInfo.getAttributes();
        FlashModeButton images = productInfo.getImages();
        // For a layout type that selectLayout does not list, layout is null, and that null is
        // handed straight to the builder below.
        ProductLayout layout = selectLayout(type, kind, attributes, images);
        SceneBuilder builder;
        // False gives StandardScene and true gives ExtendedScene; both receive the same layout and
        // images objects.
        if (!usesExtendedScene) {
            builder = new StandardScene(layout, images);
        } else {
            builder = new ExtendedScene(layout, images);
        }
        return builder.build();
    }

    /**
     * Maps each listed PhysicalLayout constant to one layout instance. The four touch variants
     * share two classes and differ only by the trailing count: 3 or 1 for RoundedLayout, 3 or 4
     * for RoundedFourLayout.
     */
    static ProductLayout selectLayout(PhysicalLayout type, SocketType kind, SocketPlacement attributes,
            FlashModeButton images) {
        ProductLayout layout;
        // A null type throws NullPointerException here, because a switch on an enum dereferences
        // its value.
        switch (type) {
            case PHONE_CLAM_SHELL: {
                layout = new ButtonHintSmall(kind, attributes, images);
                break;
            }
            case PHONE_SLIDER: {
                layout = new ClamshellLayout(kind, attributes, images);
                break;
            }
            case PHONE_SLIDER_OPEN: {
                layout = new StickLayout(kind, attributes, images);
                break;
            }
            case PHONE_STICK: {
                layout = new TouchLayout(kind, attributes, images);
                break;
            }
            case PHONE_TOUCH: {
                layout = new RoundedLayout(kind, attributes, images, 3);
                break;
            }
            case PHONE_TOUCH_ONE_BUTTON: {
                layout = new RoundedLayout(kind, attributes, images, 1);
                break;
            }
            case PHONE_TOUCH_ROUNDED_3_BUTTONS: {
                layout = new RoundedFourLayout(kind, attributes, images, 3);
                break;
            }
            case PHONE_TOUCH_ROUNDED_4_BUTTONS: {
                layout = new RoundedFourLayout(kind, attributes, images, 4);
                break;
            }
            case PHONE_GENERIC: {
                layout = new ButtonHintLarge(kind, attributes, images);
                break;
            }
            // Any unlisted constant yields null rather than an exception, so callers get no error
            // at this point.
            default: {
                layout = null;
                break;
            }
        }
        return layout;
    }

}
