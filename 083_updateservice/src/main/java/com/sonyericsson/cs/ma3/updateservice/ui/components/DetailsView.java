package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.JPanel;

import com.sonyericsson.cs.ma3.updateservice.model.PageState;

/**
 * Shows where the user is in the steps of the update: a strip with one item for each {@link PageState}, the
 * current one selected. It stays hidden until a step is set.
 */
public class DetailsView extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final int ITEM_WIDTH = 70;
    private final ItemStripPanel strip;
    private PageState state;

    public DetailsView() {
        super(new BorderLayout());
        setOpaque(false);
        strip = new ItemStripPanel(Arrays.asList(PageState.values()), ITEM_WIDTH);
        add(strip, BorderLayout.CENTER);
        setVisible(false);
    }

    public void setState(final PageState state) {
        this.state = state;
        if (state != null) {
            strip.setSelected(state);
        }
        setVisible(state != null);
    }

    public PageState getState() {
        return state;
    }
}
