package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.adapters.ModelImage;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ProgressModel;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;

import java.text.MessageFormat;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;

/**
 * Label provider to draw the ConnectorElement
 */
public class ConnectorRowLabelProvider extends OwnerDrawLabelProvider {

    /** Offset top */
    public static final int Y_OFFSET = 3;

    /** Offset left */
    public static final int X_OFFSET = 5;

    /** Progress bar width */
    public static final int BAR_WIDTH = 40;

    /** Progress bar height */
    public static final int BAR_HEIGHT = 8;

    /** Padding free space */
    public static final int PADDING = X_OFFSET;

    /** Percent bar scale */
    public static final int PERCENT_SCALE = 37;

    /**
     * @param aTable
     *            Container table
     * @param aModel
     *            Progress model drawn while a service execution is busy
     */
    public ConnectorRowLabelProvider(final Table aTable, final ProgressModel aModel) {
        super();
        table = aTable;

        colorRegistry = Activator.getInstance().getColorRegistry();
        final ImageRegistry imageRegistry = Activator.getInstance().getImageRegistry();

        model = aModel;

        progressPainter = new ConnectorIconPainter(imageRegistry);
    }

    /**
     * @param aElement
     *            this is the ConnectorElement to get the icon from and paint
     * @param aSelected
     *            is this row selected
     * @param anEvent
     *            here is all info for what to do and with what to pain
     */
    protected void drawElementIcon(final ConnectorElement aElement, final boolean aSelected, final Event anEvent) {

        if (aElement != null) {
            final ModelImage modelImage = (ModelImage)aElement.getAdapter(ModelImage.class);
            Image img = null;
            // check if we need to use the normal or highlighted icon
            if (!aSelected) {
                img = modelImage.getNormalImage();
            } else {
                img = modelImage.getInvertedImage();
            }

            if (img != null) {
                // draw the icon for this connector
                anEvent.gc.drawImage(img, anEvent.x + X_OFFSET, anEvent.y + Y_OFFSET);

                // check for other icons for cables etc
                progressPainter.paintIcons(anEvent, aElement);
            }
        }
    }

    protected void drawElementName(final ConnectorElement aElement, final boolean aSelected, final Event anEvent) {
        Color color = null;
        if (aSelected) {
            // if selected then paint the background using our own color which depends on focus

            // save the old
            color = anEvent.gc.getBackground();
            anEvent.gc.setBackground(getSelectionColor());
        }

        anEvent.gc.drawText(aElement.getName(), anEvent.x + X_OFFSET, anEvent.y + Y_OFFSET);

        if (aSelected) {
            // restore the original color
            anEvent.gc.setBackground(color);
        }

    }

    protected void drawDeviceModel(final ConnectorElement aElement, final boolean aSelected, final Event anEvent) {
        Color color = null;

        // save the old
        color = anEvent.gc.getBackground();

        if (aSelected) {
            // if selected then paint the background using our own color which depends on focus
            anEvent.gc.setBackground(getSelectionColor());
        }

        final ConnectedDevice connectedDevice = aElement.getConnectedDevice();
        String theText = "";
        if (connectedDevice != null) {
            theText = connectedDevice.getModel();

            anEvent.gc.drawText(theText, anEvent.x + X_OFFSET, anEvent.y + Y_OFFSET);
        }

        if (aSelected) {
            // restore the original color
            anEvent.gc.setBackground(color);
        }

    }

    /**
     * @param aModel
     *            the model to get the percent to draw from
     * @param aSelected
     *            is the row selected with focus or without focus
     * @param anEvent
     *            this holds the GC etc to draw with
     */
    protected void drawProgressBar(final ProgressModel aModel, final boolean aSelected, final Event anEvent) {
        final int x0 = anEvent.x + X_OFFSET;
        final int y0 = anEvent.y + Y_OFFSET + 3;
        final GC gc = anEvent.gc;
        final int eachWidth = Math.round(aModel.getPercent() * PERCENT_SCALE / 100F);
        if (aSelected) {
            gc.setForeground(colorRegistry.get(strings[5]));
        } else {
            gc.setForeground(colorRegistry.get(strings[0]));
        }
        gc.drawRoundRectangle(x0, y0, BAR_WIDTH, BAR_HEIGHT, PADDING, PADDING);

        // if not busy we need to draw out the percent of how much model is completed
        if (!aModel.isEnabled() && aModel.getPercent() > 0 && aModel.getPercent() < 100) {
            // draw progress in percent (only between 0 and 100 exclusive)
            final String theText = MessageFormat.format(Messages.ConnectorRowDrawer_Percent, aModel.getPercent());

            // measure it first
            final Point preferredSize = gc.stringExtent(theText);

            // now we draw it right-aligned after the bar
            gc.drawText(theText, anEvent.x + BAR_WIDTH * 2 - PADDING - preferredSize.x, anEvent.y + Y_OFFSET,
                    true);
        }

        if (aSelected) {
            gc.setBackground(colorRegistry.get(strings[5]));
        } else {
            gc.setBackground(colorRegistry.get(strings[4]));
        }
        if (aModel.isEnabled()) {
            // if busy then draw a chunk of 10 pixels ending at the current position
            gc.fillRoundRectangle(x0 + 2 + eachWidth - 10, y0 + 2, 10, 5, PADDING - 1, PADDING - 1);
        } else {
            // draw a bar of the percent of completetion if the ProgressModel's isEnabled() method
            // returns false
            gc.fillRoundRectangle(x0 + 2, y0 + 2, eachWidth, 5, PADDING - 1, PADDING - 1);
        }
    }

    /**
     * @param anExecution
     *            the execution returned from model using the ConnectorElement
     * @param aSelected
     *            true if the row is selected
     * @param anEvent
     *            this holds the GC etc to draw with
     */
    protected void drawExecutionIcon(final ServiceExecution anExecution, final boolean aSelected, final Event anEvent) {
        final ModelImage modelImage = (ModelImage)anExecution.getAdapter(ModelImage.class);
        Image img = null;
        if (!aSelected) {
            img = modelImage.getNormalImage();
        } else {
            img = modelImage.getInvertedImage();
        }
        if (img != null) {
            // draw the icon for this service
            anEvent.gc.drawImage(img, anEvent.x + X_OFFSET, anEvent.y + Y_OFFSET);
        }
    }

    @Override
    protected void erase(final Event event, final Object element) {
        if ((event.detail & SWT.SELECTED) != 0) {
            // hijacking SWT.SELECTED; but we don't want the default coloring.
            final GC gc = event.gc;
            final Rectangle bounds = event.getBounds();
            final Color origBB = gc.getBackground();

            gc.setBackground(getSelectionColor());

            gc.fillRectangle(bounds);

            gc.setBackground(origBB);

            // clear the flag so the default selection is not drawn
            event.detail &= ~SWT.SELECTED;
        }
    }

    /**
     * @return different color based on focus
     */
    private Color getSelectionColor() {
        if (table.isFocusControl()) {
            return colorRegistry.get(strings[0]);
        }

        return colorRegistry.get(strings[1]);
    }

    @Override
    public String getToolTipText(final Object element) {
        if (element instanceof ConnectorElement) {
            return ConnectorToolTipGenerator.getToolTipText((ConnectorElement)element);
        }
        return null;
    }

    @Override
    protected void measure(final Event anEvent, final Object anElement) {
        if (anElement == null) {
            return;
        }
        int metricWidth = 0;

        final ConnectorElement element = (ConnectorElement)anElement;

        switch (anEvent.index) {
        case 0:
            // this is the width for the icon
            metricWidth = 30;
            break;
        case 1:
            // determine how wide this part is
            metricWidth = X_OFFSET + anEvent.gc.textExtent(element.getName()).x;
            break;
        case 2:
            // determine how wide this part is
            final ConnectedDevice connectedDevice = element.getConnectedDevice();
            if (connectedDevice != null) {
                metricWidth += X_OFFSET + anEvent.gc.textExtent(connectedDevice.getModel()).x;
            } else {
                metricWidth = 10;
            }

            break;
        case 3:
            // room for the progress bar and the percent text
            metricWidth = BAR_WIDTH * 2;
            break;
        default:
            // we are not using more than this
            logger.log(ErrorCode.EC_B1_007, strings[2] + anEvent.index);
            metricWidth = X_OFFSET;
            break;
        }

        // now we tell with our special dimensions
        anEvent.setBounds(new Rectangle(0, 0, metricWidth, 22));
    }

    @Override
    protected void paint(final Event anEvent, final Object theElement) {
        if (theElement == null) {
            return;
        }

        final ConnectorElement element = (ConnectorElement)theElement;

        final boolean isSelected = (anEvent.detail & SWT.SELECTED) != 0;

        switch (anEvent.index) {
        case 0:
            // this paints the icons
            drawElementIcon(element, isSelected, anEvent);
            break;

        case 1:
            // this paints the name
            drawElementName(element, isSelected, anEvent);
            break;

        case 2:
            // paint the device model
            drawDeviceModel(element, isSelected, anEvent);
            break;

        case 3:
            // this draws the progress or the state icon of the service execution
            final ServiceExecution execution = ModelUtil.getServiceExecution(element);
            if (execution == null) {
                return;
            }

            switch (execution.getState()) {
            case IDENTIFYING:
            case DOWNLOAD_SERVICE:
            case RUNNING:
                if (execution.getProgress().isEnabled()) {
                    // if it's busy then draw our own model instead of the execution's progress
                    drawProgressBar(model, isSelected, anEvent);
                    break;
                }
                // this draws the actual progress of the execution
                drawProgressBar(execution.getProgress(), isSelected, anEvent);
                break;
            default:
                // draws the state icon: failed, completed etc
                drawExecutionIcon(execution, isSelected, anEvent);
                break;
            }
            break;

        default:
            logger.log(ErrorCode.EC_B1_008, strings[3] + anEvent.index);
            break;
        }
    }

    private final ConnectorIconPainter progressPainter;

    private final ProgressModel model;

    private final ColorRegistry colorRegistry;

    private final Table table;

    private static Logger logger;
    private static final String[] strings;

    // decodes the string table
    static {
        final String[] result = new String[6];
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        decoding: while (true) {
            final int state = nextState;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int index = 0;
            boolean decode = false;
            while (true) {
                if (decode) {
                    final int key;
                    switch (index % 5) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 37;
                        break;
                    default:
                        key = 1;
                        break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                    decode = false;
                    continue;
                }
                if (length <= index) {
                    result[slot] = new String(chars).intern();
                    switch (state) {
                    case 0:
                        slot = 2;
                        encoded = "";
                        nextState = 1;
                        continue decoding;
                    case 1:
                        slot = 3;
                        encoded = "";
                        nextState = 2;
                        continue decoding;
                    case 2:
                        slot = 4;
                        encoded = "";
                        nextState = 3;
                        continue decoding;
                    case 3:
                        slot = 5;
                        encoded = "";
                        nextState = 4;
                        continue decoding;
                    case 4:
                        break decoding;
                    default:
                        slot = 1;
                        encoded = "";
                        nextState = 0;
                        continue decoding;
                    }
                }
                decode = true;
            }
        }
        strings = result;
        logger = LoggerFactory.getLogger();
    }
}
