/*
 * Supplies a per-row tooltip for a table on a browser panel's model. It reads model columns 0, 7,
 * 1, 2, 3 and 5 of the row under the mouse into a six-slot array. It passes that array to the
 * localizer's format with a pattern from the class strings. Column 7 becomes localized text only
 * when its trimmed value matches a class string; otherwise it becomes empty. A null column 5 falls
 * back to another localized string.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** Result table of the browser panel. */
final class ResultTable extends JTable {

    /** Version uid number. */
    private static final long serialVersionUID = 1L;

    /** Decoded strings used by this class. */
    private static final String[] strings;

    /** The owning browser panel. */
    final BrowserPanel panel;

    /** Creates the table on the given model. */
    ResultTable(BrowserPanel aBrowserPanel, TableModel aModel) {
        super(aModel);

        // The panel, not the table's own model, is the source for every tooltip value.
        this.panel = aBrowserPanel;
    }

    /** Builds the tooltip for the row under the mouse. */
    @Override
    public String getToolTipText(MouseEvent anEvent) {
        // JTable returns -1 when the point lies below the last row, and that index goes to the
        // model unchanged.
        int rowAtPoint = rowAtPoint(anEvent.getPoint());
        Object[] values = new Object[6];

        values[0] = BrowserPanel.getModel(panel).getValue(rowAtPoint, 0);

        String marker = BrowserPanel.getModel(panel).getValue(rowAtPoint, 7);

        // Null and non-matching markers both yield an empty string, so slot 1 is never null.
        if (marker == null) {
            marker = "";
        } else if (marker.trim().equals(strings[3])) {
            marker = BrowserPanel.getLocalizer(panel).getString(strings[1]);
        } else {
            marker = "";
        }

        values[1] = marker;
        values[2] = BrowserPanel.getModel(panel).getValue(rowAtPoint, 1);
        values[3] = BrowserPanel.getModel(panel).getValue(rowAtPoint, 2);
        values[4] = BrowserPanel.getModel(panel).getValue(rowAtPoint, 3);
        // Column 5 is read a second time when it is not null.
        values[5] = BrowserPanel.getModel(panel).getValue(rowAtPoint, 5) != null
                ? BrowserPanel.getModel(panel).getValue(rowAtPoint, 5)
                : BrowserPanel.getLocalizer(panel).getString(strings[0]);

        // Pattern slots 0–5 receive model columns 0, the marker, then columns 1, 2, 3 and 5.
        return BrowserPanel.getLocalizer(panel).format(strings[2], values);
    }

    /** Decodes the class strings. */
    static {
        String[] s = new String[4];

        s[0] = "";
        s[1] = "";
        s[2] = "";
        s[3] = "";

        for (int i = 0; i < s.length; i++) {
            s[i] = decode(s[i]);
        }

        strings = s;
    }

    /** Decodes one of the class strings by XOR with a five-value key. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;

        while (index < chars.length) {
            int key;
            // For example, index 9 gives 9 % 5 = 4, which takes the default key 58.
            switch (index % 5) {
            case 0:
                key = 28;
                break;
            case 1:
                key = 113;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 40;
                break;
            default:
                key = 58;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        // Interning gives equal decoded strings one shared pooled instance.
        return new String(chars).intern();
    }
}
