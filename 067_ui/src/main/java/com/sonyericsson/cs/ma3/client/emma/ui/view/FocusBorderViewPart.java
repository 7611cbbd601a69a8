/*
 * Frames the content of a view with a one-pixel strip of the border composite's background. A page
 * part listener recolors that strip when this view, and no other part, becomes active or inactive.
 * Subclasses build their controls in getContentComposite, which returns null until
 * createPartControl has run. dispose unregisters the listener from the page.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * A view whose content is framed by a thin border that shows the selection
 * color while the view is the active part.
 */
public abstract class FocusBorderViewPart extends ViewPart {

    private Composite border;

    private Composite content;

    /**
     * The listener reacts only to activation and deactivation. The other three callbacks do
     * nothing.
     */
    private final IPartListener partListener = new IPartListener() {

        @Override
        public void partActivated(final IWorkbenchPart part) {
            // The page reports events for every part, so events for other parts are skipped by
            // comparing identity with this view.
            if (part == FocusBorderViewPart.this) {
                showFocus(true);
            }
        }

        @Override
        public void partDeactivated(final IWorkbenchPart part) {
            if (part == FocusBorderViewPart.this) {
                showFocus(false);
            }
        }

        @Override
        public void partBroughtToTop(final IWorkbenchPart part) {
        }

        @Override
        public void partClosed(final IWorkbenchPart part) {
        }

        @Override
        public void partOpened(final IWorkbenchPart part) {
        }
    };

    /**
     * Creates the border and the content composite of the view; subclasses
     * create their controls in {@link #getContentComposite()}.
     */
    @Override
    public void createPartControl(final Composite parent) {
        border = new Composite(parent, SWT.NONE);
        final FillLayout borderLayout = new FillLayout();
        // A one-pixel margin on every side leaves a one-pixel frame of the border's background
        // visible around the content.
        borderLayout.marginWidth = 1;
        borderLayout.marginHeight = 1;
        border.setLayout(borderLayout);
        content = new Composite(border, SWT.NONE);
        content.setLayout(new FillLayout());
        getSite().getPage().addPartListener(partListener);
        // The listener was just added and only reports later changes, so whether this view is
        // already the active part is shown at once.
        showFocus(getSite().getPage().getActivePart() == this);
    }

    protected Composite getContentComposite() {
        return content;
    }

    private void showFocus(final boolean focused) {
        // Skipped before createPartControl has run and after the border has been disposed, so a
        // late part event does not touch a disposed widget.
        if (border != null && !border.isDisposed()) {
            border.setBackground(border.getDisplay().getSystemColor(
                    focused ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_WIDGET_BACKGROUND));
        }
    }

    @Override
    public void dispose() {
        // Removes the listener so that the page stops calling showFocus after this view is gone.
        getSite().getPage().removePartListener(partListener);
        super.dispose();
    }
}
