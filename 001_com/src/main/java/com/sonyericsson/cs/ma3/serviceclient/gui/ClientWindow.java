/*
 * Holds the client's process-wide window state in one singleton that create() builds and
 * getInstance() returns. Construction stores the controller and loads a localizer. The frame,
 * title provider, busy flag and three lookup tables are static and shared by every caller. Other
 * methods pick icons from the client status, turn exception codes into dialogs, block mouse input
 * with the glass pane, and build status and title text. create() must run before getIcon(1),
 * showMapped code 6 or getInstance(), and setFrame() must run before refreshTitle().
 */
package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.state.DeviceState;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.SessionProvider;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class ClientWindow
{
  private static final Logger2 logger = Log.getDefaultLogger();
  /**
   * These numbers match cases 1 and 2 in setStrings and lookupString, and the branches getIcon
   * tests; table 3 has no constant.
   */
  public static final int TABLE_PRIMARY = 1;
  public static final int TABLE_SECONDARY = 2;
  /**
   * Stays null until create() runs; getInstance() throws while it is null.
   */
  private static ClientWindow instance = null;
  private ClientController context;  
  /**
   * Replaced whole by setStrings rather than filled; lookupString reads whichever table is
   * current.
   */
  private static Hashtable primaryStrings = new Hashtable();
  private static Hashtable secondaryStrings = new Hashtable();
  private static Hashtable tertiaryStrings = new Hashtable();
  /**
   * One shared listener, so hideGlassPane removes the same object that showGlassPane added.
   */
  private static final MouseAdapter glassPaneListener = new GlassPaneListener();
  /**
   * Static although its accessors are instance methods, so every caller sees the last frame set.
   */
  private static ClientFrame frame;
  private static SessionProvider titleProvider;
  private Localizer localizer;
  private static boolean busy = false;
  public static int flowCheck;
  /**
   * Built once during class initialisation; methods below refer to entries by index.
   */
  private static final String[] strings = decode(new String[] {
      "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "" });

  // Reverses the XOR scrambling of the string constants in place.
  private static String[] decode(String[] encoded)
  {
    // The mask cycles by position modulo 5: position 7 gives 7 % 5 = 2 and mask 83, so the pattern
    // repeats every five characters.
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int mask;
        switch (pos % 5)
        {
        case 0:
          mask = 114;
          break;
        case 1:
          mask = 68;
          break;
        case 2:
          mask = 83;
          break;
        case 3:
          mask = 4;
          break;
        default:
          mask = 119;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      // Interning makes equal results share one String instance.
      encoded[index] = new String(chars).intern();
    }
    return encoded;
  }

  private ClientWindow(ClientController paramClientController)
  {
    this.context = null;

    this.context = paramClientController;

    ClientConfig localClientConfig = paramClientController.getSettings()
        .getConfig();
    // The localizer name is a fixed prefix plus the section-1 config value; it is loaded once per
    // instance.
    this.localizer = Localizer.load(strings[22] + 
      localClientConfig.getValue(1, strings[21]));
  }

  /**
   * Synchronised with create(), so a caller never sees a half-built instance; with no instance it
   * logs and throws instead of returning null.
   */
  public static synchronized ClientWindow getInstance()
  {
    if (instance == null) {
      logger
        .logVerbose(IdConstants.WINDOW_NOT_INITIALIZED, strings[24]);
      throw new RuntimeException(strings[23]);
    }
    return instance;
  }

  public static synchronized void create(ClientController paramClientController)
  {
    // Later calls are ignored, even with a different controller; the first controller stays for
    // good.
    if (instance == null)
      instance = new ClientWindow(paramClientController);
  }

  public static void setTitleProvider(SessionProvider paramSessionProvider)
  {
    titleProvider = paramSessionProvider;
  }

  public static SessionProvider getTitleProvider()
  {
    return titleProvider;
  }

  public ClientController getContext()
  {
    return this.context;
  }

  public ClientFrame getFrame()
  {
    return frame;
  }

  public void setFrame(ClientFrame paramClientFrame)
  {
    frame = paramClientFrame;
  }

  public Localizer getLocalizer()
  {
    return this.localizer;
  }

  /**
   * Kind 1 picks an icon from the client status: status 2 also checks the device state name, and
   * an unknown status is logged and falls back to the status 1 and 4 icon. Kind 2 has one fixed
   * icon, and any other kind returns null.
   */
  public static ImageIcon getIcon(int paramInt)
  {
    try
    {
      if (paramInt == 1)
      {
        switch (getInstance().getContext().getSettings().getStatus())
		{
		  case 1:
		    return new ImageIcon(ClientWindow.class
		      .getClassLoader().getResource(strings[26]));
		  case 2:
		    if (DeviceState.getName()
		      .equals(strings[29]))

		      return new ImageIcon(ClientWindow.class
		        .getClassLoader().getResource(
		        strings[31]));

		    return new ImageIcon(ClientWindow.class
		      .getClassLoader().getResource(strings[28]));
		  case 3:
		    return new ImageIcon(ClientWindow.class
		      .getClassLoader().getResource(strings[32]));
		  case 4:
		    return new ImageIcon(ClientWindow.class
		      .getClassLoader().getResource(strings[26]));
		}

		logger
		  .logVerbose(IdConstants.UNKNOWN_CLIENT_TYPE, 
		  strings[30] + 
		  getInstance().getContext().getSettings()
		  .getStatus() + strings[25]);
	
		return new ImageIcon(ClientWindow.class
		  .getClassLoader().getResource(strings[26]));
      }
      if (paramInt == 2)
      {
        return new ImageIcon(ClientWindow.class
          .getClassLoader().getResource(strings[27]));
      }
    }
    catch (Exception localException)
    {
      logger.logVerbose(IdConstants.ICON_LOAD_FAILED, strings[20],
        localException);
    }
    return null;
  }

  public static ImageIcon loadIcon(String paramString)
  {
    try
    {
      // Failures here, such as a path the class loader cannot find, fall through to a null result
      // rather than throwing.
      return new ImageIcon(ClientWindow.class.getClassLoader().getResource(paramString));
    }
    catch (Exception localException) {
      logger.logVerbose(IdConstants.RESOURCE_ICON_LOAD_FAILED, strings[20], 
        localException);
    }return null;
  }

  public static void hideGlassPane()
  {
    if (frame != null)
    {
      // Cursor type 0 is the default cursor, undoing the wait cursor (type 3) set in
      // showGlassPane.
      frame.setCursor(new Cursor(0));

      // Both glass pane methods do nothing until setFrame() has run.
      frame.getGlassPane().removeMouseListener(glassPaneListener);
      frame.getGlassPane().setVisible(false);
    }
  }

  public static void showGlassPane()
  {
    if (frame != null)
    {
      // While the glass pane is visible with a listener attached, it takes mouse events ahead of
      // the components beneath it.
      frame.getGlassPane().addMouseListener(glassPaneListener);
      frame.setCursor(new Cursor(3));
      frame.getGlassPane().setVisible(true);
    }
  }

  public static void setBusy(boolean paramBoolean)
  {
    // Only stores the flag; isBusy() is the only reader here.
    busy = paramBoolean;
  }

  public static boolean isBusy()
  {
    return busy;
  }

  public static void setStrings(Hashtable paramHashtable, int paramInt)
  {
    // Numbers other than 1 to 3 are silently ignored. A null table is stored as given and makes
    // later lookups in that table throw.
    switch (paramInt)
    {
    case 1:
      primaryStrings = paramHashtable;
      break;
    case 2:
      secondaryStrings = paramHashtable;
      break;
    case 3:
      tertiaryStrings = paramHashtable;
    }
  }

  public static String lookupString(String paramString, int paramInt)
  {
    String str;
    // Tables 1 to 3 return null for a missing key; any other number returns the key itself, so
    // lookupString("x", 7) gives "x".
    switch (paramInt)
    {
    case 1:
      str = (String)primaryStrings.get(paramString);
      break;
    case 2:
      str = (String)secondaryStrings.get(paramString);
      break;
    case 3:
      str = (String)tertiaryStrings.get(paramString);
      break;
    default:
      str = paramString;
    }

    return str;
  }

  public static void showMapped(ServiceClientException paramKeyMapper)
  {
    DialogManager localDialogManager = DialogManager.getInstance();
    logger.logDebug(strings[8] + paramKeyMapper.getCode());
    // Each code selects a dialog. Code 11 shows nothing, and unlisted codes share the default
    // title and message.
    switch (paramKeyMapper.getCode()) {
    case 1:
      localDialogManager.showServiceInfoTitled(
        FormattedMessage.verboseOnly(strings[4]), 
        FormattedMessage.verboseOnly(strings[12]));
      break;
    case 8:
      localDialogManager.showServiceInfo(FormattedMessage
        .verboseOnly(strings[9]));
      break;
    case 5:
      localDialogManager.showServiceMessageTitled(FormattedMessage
        .verboseOnly(strings[17]), FormattedMessage
        .verboseOnly(strings[15]));
      break;
    case 4:
      localDialogManager.showServiceInfoTitled(
        FormattedMessage.verboseOnly(strings[5]), 
        FormattedMessage.verboseOnly(strings[18]));
      break;
    case 10:
      localDialogManager.showServiceInfoTitled(FormattedMessage
        .verboseOnly(strings[19]), FormattedMessage
        .verboseOnly(strings[16]));
      break;
    case 11:
      break;
    case 3:
      localDialogManager.showSettingsDialog();
      break;
    case 9:
      // Without a title the exception's own message is not shown, only a fixed text.
      if (paramKeyMapper.getTitle() == null) {
        localDialogManager.showServiceInfo(FormattedMessage
          .verboseOnly(strings[6]));
        break;
      }

      localDialogManager.showServiceInfoTitled(paramKeyMapper.getTitle(), FormattedMessage.verboseOnly(paramKeyMapper.getMessage()));
      break;

    case 6:
      String[] arrayOfString = new String[1];

      // Reads a section-1 config value, defaulting to "5", and passes it as the only format
      // argument; this needs getInstance() to succeed.
      arrayOfString[0] = getInstance().getContext().getSettings()
        .getConfig()
        .getValueOrDefault(1, strings[13], 
        Integer.toString(5));
      localDialogManager.showServiceMessageTitled(FormattedMessage
        .verboseOnly(strings[14]), 
        FormattedMessage.verboseWithArgs(strings[3], 
        arrayOfString));
      break;
    case 2:
      localDialogManager.showServiceInfoTitled(
        FormattedMessage.verboseOnly(strings[7]), 
        FormattedMessage.verboseOnly(strings[2]));
      break;
    default:
      localDialogManager.showServiceInfoTitled(
        FormattedMessage.verboseOnly(strings[11]), 
        FormattedMessage.verboseOnly(strings[10]));
    }
  }

  public String getStatusText()
  {
    String str1 = "";
    // Returns an empty string unless connected and the section-3 value is non-empty.
    if (ConnectionManager.getInstance().isConnected()) {
      String str2 = this.context.getSettings().getConfig()
        .getValue(3, strings[0]);
      if ((str2 != null) && (str2.length() > 0)) {
        str1 = strings[1] + str2 + "";
      }
    }
    return str1;
  }

  public void refreshTitle(boolean paramBoolean)
  {
    // With false the title is set at once. With true it is set at once only when hasSetting() is
    // true; otherwise a background thread runs RefreshTitleTask. The frame and title provider must
    // already be set, as neither is null-checked.
    if (!paramBoolean ? true : hasSetting()) {
      frame.setTitle(getTitleProvider().getTitle());
    } else {
      new Thread(new RefreshTitleTask(this)).start();
    }
  }

  public boolean hasSetting()
  {
    // Only a non-null value is required, so an empty value counts here although getStatusText
    // treats it as absent.
    return this.context.getSettings().getConfig()
      .getValue(3, 
      strings[0]) != null;
  }

  /**
   * A layout region given by a hidden name: a blank name (hidden strings are blank in this build) is no constraint,
   * so the layout places the component at its default.
   */
  public static String region(String paramString)
  {
    // Any non-empty name is returned unchanged, and null also comes back as null.
    return "".equals(paramString) ? null : paramString;
  }

  static ClientFrame peekFrame()
  {
    // Package-level access to the frame without an instance; returns null before setFrame().
    return frame;
  }
}
