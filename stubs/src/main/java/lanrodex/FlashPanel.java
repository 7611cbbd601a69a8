/*
 * Stand-in for lanrodex.FlashPanel of the lanrodex Flash player library (not served by any registry): the panel
 * that hosts the native Flash player control. No Flash player can be had here, so no movie is played: the panel
 * shows its icon, keeps the movie, the variables and the listeners it is given, and its native hooks report that
 * no player window exists. Called members only (the readable ones that the library's own classes in 001_com call,
 * and the short ones that the client calls).
 */
package lanrodex;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

public class FlashPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    static int flowFlag;

    private static int instances;

    final FlashCanvas canvas;

    private final List<FlashCallback> listeners = new CopyOnWriteArrayList<FlashCallback>();

    private final Map<String, String> variables = new ConcurrentHashMap<String, String>();

    private volatile boolean closed;

    private File movie;

    private Image icon;

    public FlashPanel(File movie, Image icon) {
        super(new BorderLayout());
        this.movie = movie;
        this.icon = icon;
        this.canvas = new FlashCanvas(movie.toURI().toString(), this, nextInstance(), true);
        add(canvas, BorderLayout.CENTER);
    }

    private static synchronized int nextInstance() {
        return instances++;
    }

    /**
     * @param libraryName name of the native player library
     * @return whether the native player could be loaded: never here
     */
    public static boolean f(String libraryName) {
        return false;
    }

    /**
     * Would load the native player from the given file; there is none here.
     */
    public static void b(File library) {
    }

    /**
     * Would hand the library its registration; kept by nothing here.
     */
    public static void b(String registration) {
    }

    /** Adds a receiver of the movie's commands. */
    public void a(FlashCallback listener) {
        listeners.add(listener);
    }

    /** Removes a receiver of the movie's commands. */
    public void b(FlashCallback listener) {
        listeners.remove(listener);
    }

    /** @return the handle of the player control, -1 while there is none */
    public long n() {
        return canvas.handle;
    }

    /** Loads another movie. */
    public void a(File movie) {
        this.movie = movie;
        repaint();
    }

    /** Sets the icon shown while no movie plays. */
    public void a(Image icon) {
        this.icon = icon;
        repaint();
    }

    /** Would set whether the movie loops; no movie plays here. */
    public void a(boolean loop) {
    }

    /** Sets a variable of the movie. */
    public void b(String name, String value) {
        variables.put(name, value);
    }

    /** @return a variable of the movie, null if it was never set */
    public String e(String name) {
        return variables.get(name);
    }

    /** Closes the player. */
    public void i() {
        release();
    }

    /** Releases the player control. */
    void release() {
        closed = true;
    }

    static int initialize(int hwnd, String url, int instanceId, boolean opaque) {
        return -1;
    }

    static boolean isMessWaitJNI(int instanceId) {
        return false;
    }

    static void resizeControl(int hwnd, int width, int height) {
    }

    static int getHWND(Canvas canvas, String libraryPath) {
        return 0;
    }

    static boolean isClosed(FlashPanel panel) {
        return panel.closed;
    }

    /** @return the next command of the movie; none come here */
    static CallState nextMessage(FlashPanel panel) {
        return null;
    }

    /** Hands a command of the movie to the listeners. */
    static void handleMessage(FlashPanel panel, CallState message) {
        if (message == null) {
            return;
        }
        for (FlashCallback listener : panel.listeners) {
            listener.touchFSCommand(message.title, String.valueOf(message.payload));
        }
        message.done = true;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (icon != null) {
            g.drawImage(icon, 0, 0, this);
        }
    }
}
