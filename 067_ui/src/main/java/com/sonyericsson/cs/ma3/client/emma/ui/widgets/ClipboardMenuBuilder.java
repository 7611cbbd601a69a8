/*
 * Builds right-click context menus holding a single copy action and owns the SWT Clipboard, which
 * other classes reach through getClipboard. createContextMenu wraps the action from
 * createCopyAction in a MenuManager and attaches a MenuEnableListener, so enablement is re-read
 * from the MenuActionSource each time the menu opens. It then installs the menu on the control
 * and, optionally, on its Label and Composite descendants. The clipboard is created in the
 * constructor and must be released with dispose.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;

/**
 * Helper class for creating Clipboard Menus.
 */
public class ClipboardMenuBuilder
{

    public ClipboardMenuBuilder(Display display)
    {
        // A Clipboard holds a native resource, so every builder needs a matching dispose call.
        clipboard = new Clipboard(display);
    }

    IAction createCopyAction(MenuActionSource source)
    {
        return new CopyTextAction(this, Messages.CopyToClipBoard_Copy, Activator.getImageDescriptor(iconPath), source);
    }

    /**
     * Creates and returns a context menu for a control.
     * 
     * @param control to apply menu to
     * @param source the one wanting to provide menu enabling and label
     * @param applyToChildren children to add context menu as well
     * @return new Menu instance
     */
    public Menu createContextMenu(Control control, MenuActionSource source, boolean applyToChildren)
    {
        IAction action = createCopyAction(source);

        // Create the menu
        MenuManager menuMgr = new MenuManager();
        menuMgr.add(action);
        menuMgr.addMenuListener(new MenuEnableListener(this, action, source));

        // One Menu instance is created for this control and shared with any children rather than
        // built per child.
        Menu menu = menuMgr.createContextMenu(control);
        control.setMenu(menu);
        if (applyToChildren)
        {
            applyMenuToChildren(menu, control);
        }
        return menu;
    }

    public void dispose()
    {
        clipboard.dispose();
    }

    /**
     * Walks the subtree depth-first. Only Label and Composite descendants receive the menu, so
     * other controls keep whatever menu they already had.
     */
    void applyMenuToChildren(Menu menu, Control local)
    {
        if (local instanceof Composite)
        {
            for (Control child : ((Composite) local).getChildren())
            {
                if ((child instanceof Label) || (child instanceof Composite))
                {
                    child.setMenu(menu);
                }
                applyMenuToChildren(menu, child);
            }
        }
    }

    static private final String iconPath = decode("");

    final private Clipboard clipboard;

    /**
     * Static accessor that gives other classes in the package access to the private clipboard.
     */
    static Clipboard getClipboard(ClipboardMenuBuilder clipboardMenuBuilder)
    {
        return clipboardMenuBuilder.clipboard;
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // key sequence repeats every five characters. intern then returns the pooled instance.
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
