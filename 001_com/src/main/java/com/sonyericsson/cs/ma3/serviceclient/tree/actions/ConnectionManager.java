/*
 * Keeps one shared instance that maps core names to client sessions in a Hashtable and answers the
 * SessionProvider calls. Message, confirmation, about and login requests are passed to
 * DialogManager and the main ClientWindow. registerCore gives a top-level core its own
 * DraggableWindow, first clearing sessions with overlapping names, and maps a child core to its
 * parent's session. releaseCore and removeSession take a window out of the frame and the map.
 * Methods that touch the map are synchronized on the instance, and several paths change when
 * DraggableWindow.bypassFlag is set.
 */
package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.dialog.ChoiceDialog;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.SessionProvider;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.SessionView;
import com.sonyericsson.cs.ma3.serviceclient.login.ui.LoginDialog;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;

import java.util.Enumeration;
import java.util.Hashtable;

public class ConnectionManager implements SessionProvider {
   /**
    * Maps each registered core name to a ClientSession; a child's name maps to the same object as
    * its parent's, so one window can sit under several keys.
    */
   private Hashtable sessions;
   private static ConnectionManager instance;
   private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

   // Strings are stored XOR-encoded with a five-value repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 73;
               break;
            case 1:
               key = 15;
               break;
            case 2:
               key = 112;
               break;
            case 3:
               key = 36;
               break;
            default:
               key = 125;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private ConnectionManager() {
      sessions = new Hashtable();
   }
   /**
    * Creates the instance on the first call; while DraggableWindow.bypassFlag is set it creates
    * nothing and returns what is stored, which is null if no normal call came first.
    */
   public static synchronized ConnectionManager getInstance() {
      ConnectionManager current = instance;
      if (!DraggableWindow.bypassFlag) {
         if (current == null) {
            instance = new ConnectionManager();
         }
         current = instance;
      }
      return current;
   }
   /**
    * The title is shown as given; only the message goes through the localizer.
    */
   public void bindSession(String title, FormattedMessage message) {
      DialogManager dialogs = DialogManager.getInstance();
      String text = ClientWindow.getInstance().getLocalizer().format(message);
      dialogs.showMessageTitled(title, text);
   }
   public void linkSessions(FormattedMessage titleMessage, FormattedMessage message) {
      Localizer localizer = ClientWindow.getInstance().getLocalizer();
      DialogManager dialogs = DialogManager.getInstance();
      String title = localizer.format(titleMessage);
      String text = localizer.format(message);
      dialogs.showMessageTitled(title, text);
   }
   /**
    * Unlike bindSession and linkSessions, the title is a key resolved with lookup, and the text is
    * shown with showInfoTitled.
    */
   public void unbindSession(String titleKey, FormattedMessage message) {
      Localizer localizer = ClientWindow.getInstance().getLocalizer();
      DialogManager dialogs = DialogManager.getInstance();
      String title = localizer.lookup(titleKey);
      String text = localizer.format(message);
      dialogs.showInfoTitled(title, text);
   }
   /**
    * The type value is passed unchanged to showTypedDialog.
    */
   public void updateSession(String titleKey, FormattedMessage message, int type) {
      Localizer localizer = ClientWindow.getInstance().getLocalizer();
      DialogManager dialogs = DialogManager.getInstance();
      String title = localizer.lookup(titleKey);
      String text = localizer.format(message);
      dialogs.showTypedDialog(title, text, type);
   }
   /**
    * Returns the askConfirm result as it is, without interpreting it.
    */
   public int getSessionState(String titleKey, FormattedMessage message) {
      Localizer localizer = ClientWindow.getInstance().getLocalizer();
      DialogManager dialogs = DialogManager.getInstance();
      String title = localizer.lookup(titleKey);
      String text = localizer.format(message);
      return dialogs.askConfirm(title, text);
   }
   @Override
   public void showAboutDialog() {
      Localizer localizer = ClientWindow.getInstance().getLocalizer();
      ChoiceDialog choice = ChoiceDialog.create(ClientWindow.getInstance().getFrame());
      choice.setTitle(localizer.lookup(STRINGS[1]));
      // The message text uses localize, while the title, icon path and button use lookup.
      choice.setMessage(ClientWindow.getInstance().getLocalizer().localize(STRINGS[2]));
      choice.setIconPath(localizer.lookup(STRINGS[3]));
      String button = localizer.lookup(STRINGS[0]);
      // A single button that is also the default.
      choice.setButtons(new String[]{button});
      choice.setDefaultButton(button);
      choice.setMode(500);
      choice.setLevel(420);
      DialogManager.getInstance().showModal(choice);
   }
   @Override
   public SessionView createView(int min, int max) {
      return ProgressDialog.create(ClientWindow.getInstance().getFrame(), min, max);
   }
   @Override
   public Object getDialogManager() {
      return DialogManager.getInstance();
   }
   @Override
   public void showClient() {
      ClientWindow.getInstance().getContext().showWindow();
   }
   @Override
   public void hideClient() {
      ClientWindow.getInstance().getFrame().setVisible(false);
   }
   @Override
   public String getTitle() {
      // Reads the stored title, using the localized text of the same key as the default, and on
      // every call removes the STRINGS[4] entry before appending the window's status text.
      ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();
      String fallback = ClientWindow.getInstance().getLocalizer().lookup(STRINGS[5]);
      String title = config.getValue(1, STRINGS[5], fallback);
      config.removeValue(3, STRINGS[4]);
      return title + ClientWindow.getInstance().getStatusText();
   }
   @Override
   public synchronized void registerCore(CoreRequest core) {
      // When bypassFlag is set, both the new-window path and the parent lookup are skipped.
      boolean bypass = DraggableWindow.bypassFlag;
      CoreRequest parent = core.getParent();
      Object session = parent;
      if (!bypass) {
         if (session == null) {
            // Before a top-level core gets a new window, every session whose name is a prefix of
            // this name or starts with it is removed, including one under the same name.
            removeOverlapping(core);
            DraggableWindow window = new DraggableWindow(core);
            sessions.put(core.getName(), window);
            ClientWindow.getInstance().getFrame().addWindow(window);
            return;
         }
         // A child takes its parent's session by name; the parent must be registered first, since
         // Hashtable.put throws NullPointerException for a null value.
         session = sessions.get(parent.getName());
      }
      // A child core shares the session of its parent.
      ClientSession shared = (ClientSession) session;
      sessions.put(core.getName(), shared);
   }
   private synchronized void removeOverlapping(CoreRequest core) {
      boolean bypass = DraggableWindow.bypassFlag;
      String name = core.getName();
      Enumeration keys = sessions.keys();
      while (keys.hasMoreElements()) {
         String key = (String) keys.nextElement();
         // Example: registering "ab" removes "abc" here and "a" through the reverse check below.
         boolean overlaps = key.startsWith(name);
         if (!bypass && !overlaps) {
            overlaps = name.startsWith(key);
         }
         if (overlaps) {
            removeSession(key);
         }
         // With the flag set, only the first key is examined.
         if (bypass) {
            break;
         }
      }
   }
   @Override
   public synchronized void removeSession(String name) {
      // Removes the window from the frame before dropping the map entry.
      ClientSession session = (ClientSession) sessions.get(name);
      ClientWindow.getInstance().getFrame().removeWindow(session);
      sessions.remove(name);
   }
   @Override
   public synchronized void releaseCore(CoreRequest core) {
      boolean bypass = DraggableWindow.bypassFlag;
      // Cores of kind 3 are never released here, and kind 13 is kept unless bypassFlag is set.
      if (core.getKind() == 3) {
         return;
      }
      if (!bypass && core.getKind() == 13) {
         return;
      }
      // Only a top-level core removes its window; its children's names stay mapped until
      // removeOverlapping or removeSession clears them.
      if (core.getParent() == null) {
         removeSession(core.getName());
      }
   }
   @Override
   public synchronized ClientSession getSession(CoreRequest core) {
      return (ClientSession) sessions.get(core.getName());
   }
   @Override
   public synchronized ClientSession[] getSessions() {
      // Children share their parent's session, so the array can hold the same session more than
      // once.
      ClientSession[] result = new ClientSession[sessions.values().size()];
      sessions.values().toArray(result);
      return result;
   }
   @Override
   public int getMaxSessions(String name) {
      return 2;
   }
   @Override
   public boolean isPersistent() {
      return false;
   }
   @Override
   public PasswordParams promptCredentials(String initialName, String prompt) {
      // The dialog's flag is whether a starting name was given; a null name is shown as empty.
      // When bypassFlag is set the dialog is not shown, but its result is still read.
      LoginDialog dialog = LoginDialog.createDialog(null, initialName != null);
      if (!DraggableWindow.bypassFlag) {
         if (initialName == null) {
            initialName = "";
         }
         dialog.setInitialValue(initialName);
         dialog.show();
      }
      // Result 1 returns the entered name and password, with retries set to that result and locked
      // taken from isEnabled.
      if (dialog.getResult() == 1) {
         PasswordParams params = new PasswordParams(dialog.getUserName(), dialog.getPassword());
         params.enabled = false;
         params.retries = dialog.getResult();
         params.locked = dialog.isEnabled();
         return params;
      }
      // Any other result gives an empty name and password, with retries set to the result code so
      // the caller can tell why.
      PasswordParams params = new PasswordParams("", new char[0]);
      params.enabled = false;
      params.retries = dialog.getResult();
      return params;
   }
}
