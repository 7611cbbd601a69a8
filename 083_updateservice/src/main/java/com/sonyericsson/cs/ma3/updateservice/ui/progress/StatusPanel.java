/*
 * Builds a status panel that shows an icon, a large title, a details view and a message fitted to
 * its width, with MigLayout constraints taken from a decoded string table. setStatus refreshes
 * every part from the given values and PageState, and shows the details panel only when the
 * details view reports itself visible. reloadDetails swaps in a new DetailsView and carries the
 * old state over.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.components.DetailsView;
import com.sonyericsson.cs.ma3.updateservice.ui.components.FittingLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StyledLabel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class StatusPanel extends JPanel {

    /** Serial version UID. */
    private static final long serialVersionUID = 1L;

    /** The status icon. */
    private final JLabel iconLabel;

    /** The title, in a large font. */
    private final JLabel titleLabel;

    /** The message text. */
    private final FittingLabel messageLabel;
    /**
     * Wrapper around the details view, so that it can be hidden as a whole and its child replaced.
     */
    private final JPanel detailsPanel;
    /**
     * Not final, because reloadDetails replaces it.
     */
    private DetailsView details;

    /** Default constructor. */
    StatusPanel() {
        super(new MigLayout(strings[4], strings[1], strings[5]));
        setPreferredSize(new Dimension(800, 80));
        setOpaque(false);

        iconLabel = new JLabel();
        add(iconLabel, strings[6]);
        titleLabel = new StyledLabel(FontFactory.getFont(20), ColorScheme.FOREGROUND);
        add(titleLabel, strings[2]);
        detailsPanel = new JPanel(new MigLayout(strings[8]));
        detailsPanel.setOpaque(false);
        add(detailsPanel, strings[0]);
        details = new DetailsView();
        detailsPanel.add(details, strings[3]);
        // Stays hidden until setStatus finds the details view visible.
        detailsPanel.setVisible(false);

        messageLabel = new FittingLabel(400);
        add(messageLabel, strings[7]);
        messageLabel.setFont(FontFactory.getFont(12));
        messageLabel.setForeground(ColorScheme.FOREGROUND);
        // When UpdateWindow.counter is nonzero, each construction increments the shared
        // BasePage.pageLoads count.
        if (UpdateWindow.counter != 0) {
            int i = BasePage.pageLoads;
            ++i;
            BasePage.pageLoads = i;
        }
    }

    void setStatus(Icon icon, String title, String message, PageState state) {
        iconLabel.setIcon(icon);
        titleLabel.setText(title);
        messageLabel.setText(message);
        details.setState(state);
        // Read after setState, so the panel's visibility follows the view as it stands for the new
        // state.
        boolean detailsVisible = details.isVisible();
        detailsPanel.setVisible(detailsVisible);
        // Fonts are fetched again and set only when they differ from the ones already in use.
        Font titleFont = FontFactory.getFont(20);
        if (!titleLabel.getFont().equals(titleFont)) {
            titleLabel.setFont(titleFont);
        }
        Font messageFont = FontFactory.getFont(12);
        if (!messageLabel.getFont().equals(messageFont)) {
            messageLabel.setFont(messageFont);
        }
        // Fitting runs last, after both the text and the font are final, since both affect the
        // fitted result.
        messageLabel.fitToWidth();
    }

    void reloadDetails() {
        // The old view is removed before the new one is added under the same constraint. A null
        // state is not passed to the new view, which is then left without a state.
        detailsPanel.remove(details);
        PageState state = details.getState();
        details = new DetailsView();
        detailsPanel.add(details, strings[3]);
        if (state != null) {
            details.setState(state);
        }
    }

    /** Encoded string constants, decoded when the class is loaded. */
    private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "", "", "" });

    /**
     * Same XOR scheme as in StartupTask, but with keys 117, 19, 55, 21 and 25; for example,
     * position 3 gives key 21.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 55;
                        break;
                    case 3:
                        key = 21;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }
}
