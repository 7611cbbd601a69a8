package com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title;

import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;

/**
 * The user interface of one window mode: it gives the title of the main window, keeps one session view per
 * device request, shows messages and questions and asks for credentials. Each mode's class implements it and the
 * controller hands it to {@link com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow#setTitleProvider}.
 */
public interface SessionProvider {

    void bindSession(String title, FormattedMessage message);

    void linkSessions(FormattedMessage titleMessage, FormattedMessage message);

    void unbindSession(String titleKey, FormattedMessage message);

    void updateSession(String titleKey, FormattedMessage message, int type);

    int getSessionState(String titleKey, FormattedMessage message);

    void showAboutDialog();

    SessionView createView(int min, int max);

    Object getDialogManager();

    void showClient();

    void hideClient();

    String getTitle();

    void registerCore(CoreRequest core);

    void removeSession(String name);

    void releaseCore(CoreRequest core);

    ClientSession getSession(CoreRequest core);

    ClientSession[] getSessions();

    int getMaxSessions(String name);

    boolean isPersistent();

    PasswordParams promptCredentials(String initialName, String prompt);
}
