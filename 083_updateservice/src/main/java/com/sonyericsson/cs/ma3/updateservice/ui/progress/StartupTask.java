/*
 * Builds the update window's user interface in a single run. It picks an installed look and feel
 * by name, then creates the main page, the frame around it and the glass-pane controller, storing
 * each of them in the window. The text constants it uses come from a string table that is decoded
 * when the class loads.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;

import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.UIManager;

class StartupTask implements Runnable {

    final UpdateWindow window;
    private final com.sonyericsson.cs.ma3.updateservice.internal.UpdateContext context;
    private final String title;
    private final Image icon;

    StartupTask(UpdateWindow window, com.sonyericsson.cs.ma3.updateservice.internal.UpdateContext context, String title, Image icon) {
        this.window = window;
        this.context = context;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public void run() {
        // Scans the installed look and feels for one whose name matches a decoded constant. The
        // colour defaults are put first; entries set with UIManager.put are kept across the
        // look-and-feel switch.
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            if (strings[4].equals(info.getName())) {
                UIManager.put(strings[2], ColorScheme.DIALOG_BACKGROUND);
                UIManager.put(strings[1], ColorScheme.FILLER);
                UIManager.put(strings[6], ColorScheme.FILLER);
                UIManager.put(strings[3], ColorScheme.FILLER);
                UIManager.put(strings[0], ColorScheme.FILLER);
                try {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                } catch (Exception e) {
                    UpdateWindow.getLogger().warn(ErrorCodes.EC_B6_012, strings[5] + e.getMessage(), e);
                    if (UpdateWindow.counter == 0) {
                        break;
                    }
                }
            }
        }
        UpdateWindow.initKeys(window);
        // The adapter reaches the frame through this task's window, so its calls act on whatever
        // frame the window holds at call time, which is the frame set below.
        UpdateWindow.setPage(window, new MainPanel(new FrameControlAdapter(this), context, title));
        JPanel page = UpdateWindow.getPage(window).getPanel();
        // The frame wraps the page's panel, so the page must be created first; the glass
        // controller in turn needs the frame.
        UpdateWindow.setFrame(window, new UpdateFrame(context.toString(), page));
        UpdateWindow.getFrame(window).setIconImage(icon);
        UpdateWindow.setGlassController(window, new GlassPaneController(UpdateWindow.getFrame(window)));
        UpdateWindow.getFrame(window).validate();
    }

    static UpdateWindow getWindow(StartupTask task) {
        return task.window;
    }

    /** Encoded string constants, decoded when the class is loaded. */
    private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "" });

    /**
     * XORs each character with a key chosen by its position modulo 5 and interns the result; for
     * example, position 7 gives 7 % 5 = 2 and so key 88.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 2;
                        break;
                    default:
                        key = 52;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
}
