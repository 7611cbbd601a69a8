package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.serviceclient.banner.CachedPanel;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.gui.LogWindow;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The window of one device request on the main window's desktop (client mode 1): the request's icon and
 * name above a progress bar. The user drags it about the desktop, where its place is kept; a double click
 * opens its log window (the request's messages and progress), the right button its menu (log window,
 * start, stop and three view toggles; the sync item's SyncActionListener waits on the controller's hub,
 * which no file shows).
 */
public class DraggableWindow extends CachedPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Flags read throughout this package.
     */
    public static boolean controlFlag;
    public static boolean bypassFlag;

    private static final Logger2 logger = Log.getDefaultLogger();

    private final JLabel nameLabel;
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final LogWindow popupWindow;
    private final JPopupMenu popupMenu = new JPopupMenu();
    private final JMenuItem startItem = new JMenuItem();
    private final JMenuItem stopItem = new JMenuItem();
    private final JCheckBoxMenuItem shuffleItem = new JCheckBoxMenuItem();
    private final JCheckBoxMenuItem repeatItem = new JCheckBoxMenuItem();
    private final JCheckBoxMenuItem notifyItem = new JCheckBoxMenuItem();
    private final ConfirmActionListener confirmListener = new ConfirmActionListener(this);

    private boolean shuffleOn;
    private boolean repeatOn;
    private boolean notifyOn;
    private boolean draggingFlag;
    private int dragStartX;
    private int dragStartY;

    /**
     * @param core the device request the window shows
     */
    public DraggableWindow(CoreRequest core) {
        super(core);
        setLayout(new BorderLayout());
        nameLabel = new JLabel(core.getDisplayName(), ClientWindow.getIcon(2), JLabel.CENTER);
        nameLabel.setHorizontalTextPosition(JLabel.CENTER);
        nameLabel.setVerticalTextPosition(JLabel.BOTTOM);
        add(nameLabel, BorderLayout.CENTER);
        progressBar.setStringPainted(true);
        add(progressBar, BorderLayout.SOUTH);
        popupWindow = new LogWindow(this);

        JMenuItem logItem = new JMenuItem();
        logItem.addActionListener(new ApplyActionListener(this));
        popupMenu.add(logItem);
        startItem.addActionListener(new StartWorkListener(this));
        popupMenu.add(startItem);
        stopItem.addActionListener(new StartRefreshListener(this));
        popupMenu.add(stopItem);
        popupMenu.addSeparator();
        shuffleItem.addActionListener(new ArrangeActionListener(this));
        popupMenu.add(shuffleItem);
        repeatItem.addActionListener(new LayoutActionListener(this));
        popupMenu.add(repeatItem);
        notifyItem.addActionListener(new ClearActionListener(this));
        popupMenu.add(notifyItem);
        showRunning(core.isEnabled());

        addMouseListener(new WindowMouseAdapter(this));
        addMouseListener(new PopupMenuMouseAdapter(this));
        addMouseMotionListener(new DragMotionAdapter(this));

        Point location = LocationCache.getInstance().findLocation(core.getName());
        setBounds(location.x, location.y, 64, 101);
    }

    static Logger2 getLogger() {
        return logger;
    }

    static CoreRequest getCore(DraggableWindow window) {
        return window.core;
    }

    static CoreRequest getCoreAlias(DraggableWindow window) {
        return window.getInfo();
    }

    static void handlePlayStatic(DraggableWindow window) {
        window.handlePlay();
    }

    static void handleStopStatic(DraggableWindow window) {
        window.handleStop();
    }

    /**
     * Starts the request's device (its thread runs the request).
     */
    void startWork() {
        core.enable();
    }

    private void handlePlay() {
        SwingUtilities.invokeLater(() -> showRunning(true));
    }

    /**
     * Stops the request's device and shows it stopped.
     */
    private void handleStop() {
        core.disable();
        SwingUtilities.invokeLater(() -> showRunning(false));
    }

    private void showRunning(boolean running) {
        startItem.setEnabled(!running);
        stopItem.setEnabled(running);
    }

    /**
     * The double click: logs it and opens or closes the log window.
     */
    void fireAction() {
        confirmListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
    }

    void togglePopup() {
        popupWindow.setVisible(!popupWindow.isVisible());
    }

    boolean isPopupVisible() {
        return popupMenu.isVisible();
    }

    JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    LogWindow getPopupWindow() {
        return popupWindow;
    }

    JProgressBar getProgressBar() {
        return progressBar;
    }

    void toggleShuffle() {
        shuffleOn = !shuffleOn;
        shuffleItem.setSelected(shuffleOn);
    }

    void toggleRepeat() {
        repeatOn = !repeatOn;
        repeatItem.setSelected(repeatOn);
    }

    void toggleNotify() {
        notifyOn = !notifyOn;
        notifyItem.setSelected(notifyOn);
    }

    boolean isDraggingEnabled() {
        return draggingFlag;
    }

    void setDraggingFlag(boolean dragging) {
        draggingFlag = dragging;
    }

    int getDragStartX() {
        return dragStartX;
    }

    void setDragStartX(int x) {
        dragStartX = x;
    }

    int getDragStartY() {
        return dragStartY;
    }

    void setDragStartY(int y) {
        dragStartY = y;
    }

    /**
     * Moves the window by the given distance where no other request's window stands, inside the desktop.
     */
    void moveWithinParent(int dX, int dY) {
        int x = getX() + dX;
        int y = getY() + dY;
        // true when another request's window stands there
        if (LocationCache.getInstance().isAreaTaken(core.getIdentifier(), x, y)) {
            return;
        }
        setLocation(x, y);
        clampPosition();
    }

    /**
     * Keeps the window inside its desktop (after a move or when the desktop shrinks).
     */
    public void clampPosition() {
        Container parent = getParent();
        if (parent == null) {
            return;
        }
        int x = Math.max(0, Math.min(getX(), parent.getWidth() - getWidth()));
        int y = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        setLocation(x, y);
    }

    private String format(FormattedMessage message) {
        return ClientWindow.getInstance().getLocalizer().format(message);
    }

    /**
     * Empties the log of the request (RestartTask, before a new request starts in this window).
     */
    @Override
    public void clear() {
        popupWindow.clearLog();
    }

    @Override
    public void setProgress(int percent) {
        SwingUtilities.invokeLater(new SliderUpdateRunnable(this, percent));
    }

    @Override
    public void setTitle(FormattedMessage title) {
        showNotice(title);
    }

    @Override
    public void showNotice(FormattedMessage text) {
        popupWindow.setStatus(format(text));
    }

    @Override
    public void forwardMessage(FormattedMessage text) {
        popupWindow.appendLog(format(text));
    }

    /**
     * @param name the failure, or null when the request is done
     */
    @Override
    public void forwardFailure(FormattedMessage name) {
        if (name != null) {
            popupWindow.appendLog(format(name));
        }
    }

    @Override
    public void forwardEvent(FormattedMessage message) {
        popupWindow.appendLog(format(message));
    }

    @Override
    public void showInfoMessage(FormattedMessage message) {
        popupWindow.setStatus(format(message));
    }

    @Override
    public void showStatusMessage(FormattedMessage message) {
        progressBar.setString(format(message));
    }

    @Override
    public void showDetailMessage(FormattedMessage message) {
        popupWindow.appendLog(format(message));
    }

    @Override
    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }
}
