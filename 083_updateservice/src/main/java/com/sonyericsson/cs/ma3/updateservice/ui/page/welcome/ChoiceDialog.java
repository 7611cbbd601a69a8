/*
 * Shows a scrollable three-column grid with one ChoiceLabel per offered language and keeps track
 * of which label is selected. buildContent fills the grid and preselects the label matching the
 * current language. Picking then goes through the static accessors, which ChoiceLabel's handlers
 * in this package call. setSelected switches colours so that at most one label shows
 * SELECTED_TEXT. getSelectedLocale and requestInitialFocus only see a selection once buildContent
 * has run or a label has been picked.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The language choice of the welcome page: one {@link ChoiceLabel} per language; picking one closes the dialog with
 * {@link UpdateResult#Ok}.
 */
class ChoiceDialog extends BaseDialog {

    private final List<Locale> choices;

    private final Locale current;

    /**
     * Stays null until a label matches the current language or the user picks one.
     */
    private ChoiceLabel selected;

    /**
     * @param choices the languages to choose from
     * @param current the language in use, shown selected
     */
    ChoiceDialog(final List<Locale> choices, final Locale current) {
        super(USMessages.LanguagePopUp_SelectLanguage, USMessages.Button_Ok, USMessages.Button_Cancel);
        this.choices = choices;
        this.current = current;
    }

    @Override
    protected void buildContent(final JComponent contents) {
        // Zero rows lets the grid add rows as needed, in three columns with gaps of 12 and 4
        // pixels; for example, ten languages fill four rows, the last holding one label.
        final JPanel labels = new JPanel(new GridLayout(0, 3, 12, 4));
        labels.setOpaque(false);
        for (final Locale choice : choices) {
            final ChoiceLabel label = new ChoiceLabel(this, choice);
            labels.add(label);
            // A null current language matches nothing, so no label starts selected; if two entries
            // are equal, the later one takes the selection.
            if (choice.equals(current)) {
                setSelected(this, label);
            }
        }
        final JScrollPane scroller = new JScrollPane(labels);
        // The fixed preferred size makes a long language list scroll instead of stretching the
        // dialog.
        scroller.setPreferredSize(new Dimension(480, 240));
        contents.setLayout(new BorderLayout());
        contents.add(scroller, BorderLayout.CENTER);
    }

    @Override
    public void requestInitialFocus() {
        // Focus goes to the preselected label, so Enter or Space can confirm it at once.
        if (selected != null) {
            selected.requestFocusInWindow();
        } else {
            super.requestInitialFocus();
        }
    }

    /**
     * @return the language picked, or null if none is
     */
    Locale getSelectedLocale() {
        return selected == null ? null : selected.getChoice();
    }

    static ChoiceLabel getSelected(final ChoiceDialog dialog) {
        return dialog.selected;
    }

    /**
     * The previous label is reset to TEXT before the new one is coloured, which keeps the
     * selection colour on one label only; label must not be null.
     */
    static void setSelected(final ChoiceDialog dialog, final ChoiceLabel label) {
        if (dialog.selected != null) {
            dialog.selected.setForeground(ColorScheme.TEXT);
        }
        dialog.selected = label;
        label.setForeground(ColorScheme.SELECTED_TEXT);
    }

    /**
     * Lets same-package handlers end the dialog through its protected finish.
     */
    static void finish(final ChoiceDialog dialog, final UpdateResult result) {
        dialog.finish(result);
    }
}
