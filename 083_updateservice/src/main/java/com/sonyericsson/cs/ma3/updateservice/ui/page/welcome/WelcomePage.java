/*
 * Builds the wizard's welcome page and turns its controls into presenter calls. Start sends
 * ConfirmAction.Next and Exit sends Back; both buttons are handed to the host's button bar in
 * setHost rather than added to the page. The backup button opens a BackupHelpPage through the
 * presenter's navigator. The language button runs a ChoiceDialog whose answer is awaited on a
 * separate thread, and a new language leads to updateTexts on the event thread. The licence check
 * box starts from the flow's accepted state, reports every change to the presenter, and enables
 * Start only while it is ticked.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.welcome;

import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ButtonIcon;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.LabelFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The first step of the wizard: the welcome text, the advice to back up, the language choice and the licence
 * agreement. Start stays disabled until the licence agreement is accepted; Exit ends the wizard.
 */
class WelcomePage extends BasePage implements ActionListener, ItemListener {

    private static final long serialVersionUID = 1L;

    private final WelcomePresenter presenter;

    private final JLabel heading;

    private final WrappedTextArea info;

    private final JLabel backupHeading;

    private final WrappedTextArea backupInfo;

    private final JButton backupButton;

    private final JButton languageButton;

    private final JCheckBox checkBox;

    private final ActionButton exitButton;

    private final ActionButton startButton;

    WelcomePage(final WelcomePresenter presenter) {
        // Each component gets its own row, and the single column stretches components to the full
        // width unless a constraint such as growx 0 keeps a button at its natural width.
        super(new MigLayout("wrap 1, fillx", "[grow, fill]"));
        this.presenter = presenter;
        heading = LabelFactory.createLabel(USMessages.Welcome_BeforeYouStart, 16, ColorScheme.HEADING, true);
        info = new WrappedTextArea(USMessages.Welcome_BringTheLatestSoftware);
        backupHeading = LabelFactory.createLabel(USMessages.Welcome_RecommendBackup, 13, ColorScheme.HEADING, true);
        backupInfo = new WrappedTextArea(USMessages.Welcome_NoteLiveView);
        backupButton = new JButton(USMessages.Welcome_HowtoBackup);
        backupButton.addActionListener(this);
        languageButton = new JButton(USMessages.Welcome_Language);
        languageButton.addActionListener(this);
        add(heading);
        add(info);
        add(backupHeading, "gaptop 12");
        add(backupInfo);
        add(backupButton, "growx 0");
        add(languageButton, "growx 0, gaptop 12");

        // the box alone toggles: a click on the agreement's text does not accept it
        checkBox = new JCheckBox(USMessages.Welcome_LicenseAgreementLink,
                WelcomePresenter.getFlow(presenter).isLicenseAccepted());
        // Not opaque, so the page background shows behind the box.
        checkBox.setOpaque(false);
        // Removes every mouse listener the look and feel installed, so CheckBoxClickListener
        // becomes the only way a mouse changes the box; key bindings are not mouse listeners and
        // stay in place.
        for (final MouseListener listener : checkBox.getMouseListeners()) {
            checkBox.removeMouseListener(listener);
        }
        checkBox.addMouseListener(new CheckBoxClickListener(this));
        checkBox.addItemListener(this);
        add(checkBox, "gaptop 12");

        exitButton = new ActionButton(USMessages.Welcome_Exit, ButtonIcon.STOP);
        exitButton.addActionListener(this);
        startButton = new ActionButton(USMessages.Welcome_Start, ButtonIcon.FORWARD);
        startButton.addActionListener(this);
        // The initial selection was set before the item listener was added, so no event fired for
        // it; Start must be synchronised here by hand.
        startButton.setEnabled(checkBox.isSelected());
    }

    @Override
    public void setHost(final PageHost host) {
        host.showMessage(null, USMessages.Welcome_Welcome, USMessages.Welcome_Instruction, PageState.Welcome);
        // The page itself holds neither button; the host shows them.
        host.addButtons(exitButton, startButton);
        checkBox.requestFocusInWindow();
    }

    @Override
    public String getTitle() {
        return USMessages.Welcome_Welcome;
    }

    /**
     * Fires on both ticking and unticking; unticking, for example, reports false to the presenter
     * and disables Start again.
     */
    @Override
    public void itemStateChanged(final ItemEvent event) {
        final boolean accepted = checkBox.isSelected();
        presenter.setLicenseAccepted(accepted);
        startButton.setEnabled(accepted);
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        final Object source = event.getSource();
        // Sources are compared by identity; an event from any other source is ignored.
        if (source == startButton) {
            presenter.callback(ConfirmAction.Next);
        } else if (source == exitButton) {
            presenter.callback(ConfirmAction.Back);
        } else if (source == backupButton) {
            // Each click builds a new help page for the navigator.
            WelcomePresenter.getNavigator(presenter).execute(
                    new BackupHelpPage(WelcomePresenter.getUsageLogger(presenter)));
        } else if (source == languageButton) {
            chooseLanguage();
        }
    }

    /**
     * Shows the language choice; the answer is awaited off the event thread, and a language picked is handed to the
     * presenter and shown at once.
     */
    private void chooseLanguage() {
        // The language currently used by USMessages is passed so that its label is shown selected.
        final ChoiceDialog dialog = new ChoiceDialog(getLanguages(), USMessages.getLocale());
        final DialogTask navigator = WelcomePresenter.getNavigator(presenter);
        // The get() on the dialog's result blocks until the dialog ends, so the wait runs on its
        // own thread and keeps the event thread free.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancel, or Ok with no language selected, leaves the language as it is.
                    if (navigator.execute(dialog).get() == UpdateResult.Ok && dialog.getSelectedLocale() != null) {
                        presenter.setLocale(dialog.getSelectedLocale());
                        // Swing components are changed only on the event thread, so the
                        // relabelling is queued there.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                updateTexts();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that the caught exception cleared.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // the dialog ended without an answer: the language stays
                }
            }
        }).start();
    }

    /**
     * @return the languages the Java runtime knows, each without a country
     */
    private static List<Locale> getLanguages() {
        // Keeps only bare language locales in the order the runtime lists them: for example, a
        // plain "fr" locale passes, while one with a country, variant or script is dropped.
        final List<Locale> languages = new ArrayList<Locale>();
        for (final Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().length() == 0 && locale.getVariant().length() == 0
                    && locale.getLanguage().length() > 0 && locale.getScript().length() == 0) {
                languages.add(locale);
            }
        }
        return languages;
    }

    /**
     * Rereads each USMessages text the constructor used; these texts show the new language only
     * after those fields have changed.
     */
    private void updateTexts() {
        heading.setText(USMessages.Welcome_BeforeYouStart);
        info.setText(USMessages.Welcome_BringTheLatestSoftware);
        backupHeading.setText(USMessages.Welcome_RecommendBackup);
        backupInfo.setText(USMessages.Welcome_NoteLiveView);
        backupButton.setText(USMessages.Welcome_HowtoBackup);
        languageButton.setText(USMessages.Welcome_Language);
        checkBox.setText(USMessages.Welcome_LicenseAgreementLink);
        exitButton.setText(USMessages.Welcome_Exit);
        startButton.setText(USMessages.Welcome_Start);
    }

    /**
     * Static access for same-package code that needs the check box.
     */
    static JCheckBox getCheckBox(final WelcomePage page) {
        return page.checkBox;
    }
}
