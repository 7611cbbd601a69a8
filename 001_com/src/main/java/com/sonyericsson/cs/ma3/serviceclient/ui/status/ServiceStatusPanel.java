/*
 * Shows a Swing status strip with two parts. A bevelled toolbar holds icon buttons for switching
 * the P2P side on and off and for connecting or disconnecting. A status row holds a progress bar
 * plus sync, warning and busy indicators, which are added and removed on demand. P2PController
 * sends status codes to p2pStatusChange, which maps them to an icon and applies it on the event
 * thread; ProgressListener callbacks drive the progress bar. The static initializer must finish
 * first, because it fills strings and logger and sets initialized. Many branches behave
 * differently when the static mode is 0.
 */
package com.sonyericsson.cs.ma3.serviceclient.ui.status;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.p2p.P2PController;
import com.sonyericsson.cs.p2p.StatusListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ServiceStatusPanel extends JPanel implements StatusListener, ProgressListener {

private static final long serialVersionUID = 1L;

   /**
    * Assigned from Log.getDefaultLogger in the static initializer; used when a connection toggle
    * fails.
    */
   private static Logger2 logger;

   /**
    * Whether the P2P side is switched on; seeded from initialized, flipped by toggleActive and
    * pushed to P2PController in setActive2.
    */
   private boolean active;

   /**
    * Cached connection state; ConnectionManager is only queried again by refreshConnection, so the
    * other readers see the last stored value.
    */
   private boolean connected;

   private ImageIcon iconInactive;

   private ImageIcon iconConnecting;

   private ImageIcon iconBusy;

   private ImageIcon iconEnabled;

   private ImageIcon iconWarning;

   private ImageIcon iconError;

   private ImageIcon iconDisconnected;

   private ImageIcon iconConnected;

   private ImageIcon warningIcon;

   private ImageIcon syncIcon;

   private ImageIcon busyIcon;

   private JPanel statusPanel;

   private JPanel toolbar;

   private IconButton toggleButton;

   private IconButton mainButton;

   private IconButton syncButton;

   private IconButton warningButton;

   private IconButton busyButton;

   /**
    * Last code from p2pStatusChange; -1 at construction matches no case in updateStatusIcon, so
    * the first icon is iconInactive.
    */
   private int status;

   /**
    * Number of beginBusy calls not yet matched by endBusy; in mode 0 the busy button is removed
    * only when this returns to zero.
    */
   private int pendingCount = 0;

   private JProgressBar progressBar;
   /**
    * Set true at the end of the static initializer; public and non-final, so other code can change
    * it before a panel is built.
    */
   public static boolean initialized;
   public static int mode;

   /**
    * Unmasked strings indexed by position: resource paths for loadIcons, region names, localizer
    * keys, a tooltip, and log and console text.
    */
   private static final String[] strings;

   /**
    * Order matters: connected is read before buildLayout picks the toggle icon, and icons load
    * before the buttons receive them; the panel registers as a status listener only once its
    * fields are set.
    */
   public ServiceStatusPanel() {
         connected = ConnectionManager.getInstance().isConnected();
         loadIcons();
         buildLayout();
         active = initialized;
         status = -1;
         updateStatusIcon();
         P2PController.getInstance().addStatusListener(this);
   }

   private void buildLayout() {
      final Localizer localizer = ClientWindow.getInstance().getLocalizer();
      setLayout(new BorderLayout());

      // GridLayout(1, 0, 10, 0) gives one row with as many columns as buttons and a 10 px gap
      // between them.
      toolbar = new JPanel(new GridLayout(1, 0, 10, 0));
      toolbar.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
      JPanel panel = new JPanel(new BorderLayout());
      // Each section sits in its own bevelled panel, placed under constraints returned by
      // ClientWindow.region.
      panel.add(region(strings[13]),  toolbar);
      panel.setBorder(BorderFactory.createLoweredBevelBorder());
      add(region(strings[14]),  panel);

      active = initialized;
      mainButton = new IconButton();
      mainButton.setPreferredSize(new Dimension(55, 24));
      mainButton.setToolTipText(strings[17]);
      mainButton.setButtonIcon(initialized ? iconEnabled : iconInactive);
      mainButton.addClickListener(new MainButtonListener(this));
      toolbar.add(mainButton);

      toggleButton = new IconButton();
      toggleButton.setPreferredSize(new Dimension(32, 24));
      toggleButton.setToolTipText(localizer.getString(strings[16]));
      // The connected icon is shown only in mode 0 while connected; any other mode shows
      // disconnected.
      toggleButton.setButtonIcon(mode == 0 && connected ? iconConnected : iconDisconnected);
      toggleButton.addClickListener(new ToggleListener(this));
      toolbar.add(toggleButton);

      statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
      panel = new JPanel(new BorderLayout());
      panel.add(region(strings[13]),  statusPanel);
      panel.setBorder(BorderFactory.createLoweredBevelBorder());
      add(region(strings[13]),  panel);

      // The sync, warning and busy buttons start hidden and are not added to statusPanel; the set
      // and begin methods add them when needed. The busy button gets no click listener.
      syncButton = new IconButton(syncIcon);
      syncButton.setPreferredSize(new Dimension(24, 24));
      syncButton.setVisible(false);
      syncButton.addClickListener(new SyncListener(this));

      warningButton = new IconButton(warningIcon);
      warningButton.setPreferredSize(new Dimension(24, 24));
      warningButton.setVisible(false);
      warningButton.addClickListener(new WarningListener(this));

      busyButton = new IconButton(busyIcon);
      busyButton.setPreferredSize(new Dimension(24, 24));
      busyButton.setVisible(false);
      busyButton.setToolTipText(localizer.getString(strings[15]));

      progressBar = new JProgressBar();
      progressBar.setVisible(false);
      progressBar.setPreferredSize(new Dimension(144, 24));

      setBorder(BorderFactory.createEtchedBorder());
      // The panel starts with the progress bar already added and visible, with string painting on.
      showProgressBar();
   }

   private void showProgressBar() {
      statusPanel.add(progressBar);
      progressBar.setVisible(true);
      progressBar.setStringPainted(true);
      statusPanel.invalidate();
      statusPanel.validate();
      statusPanel.repaint();
   }

   /**
    * In mode 0, check becomes size, so the range is set only for a positive size; for example,
    * size 50 gives 0 to 50, while size 0 adds the bar without touching its range. In other modes
    * the range is set only if the bar is already visible.
    */
   public void startProgress(int size) {
      int check = progressBar.isVisible() ? 1 : 0;
      if (mode == 0) {
		  if (check == 0) {
		  statusPanel.add(progressBar);
		  progressBar.setVisible(true);
		  statusPanel.invalidate();
		  statusPanel.validate();
		  statusPanel.repaint();
		  }
		  check = size;
      }
      if (check > 0) {
		  progressBar.setString(ClientWindow.getInstance().getLocalizer().getString(strings[0]));
		  progressBar.setStringPainted(true);
		  progressBar.setIndeterminate(false);
		  progressBar.setMinimum(0);
		  progressBar.setMaximum(size);
      }
   }

   @Override
   public void setProgress(final int value) {
         // When the value reaches the maximum, a hide is scheduled 1000 ms later on a
         // java.util.Timer thread. For example, with maximum 100, the value 100 schedules it and
         // 99 does not; each call at the maximum creates another Timer.
         progressBar.setValue(value);
         if (value >= progressBar.getMaximum()) {
            final  Timer timer = new Timer();
            timer.schedule(new ProgressHideTask(this), 1000L);
         }
   }

   /**
    * Also clears indeterminate mode so the next startProgress begins determinate; invalidate,
    * validate and repaint make the row lay out again without the bar.
    */
   public void hideProgressBar() {
      statusPanel.remove(progressBar);
      progressBar.setVisible(false);
      progressBar.setIndeterminate(false);
      statusPanel.invalidate();
      statusPanel.validate();
      statusPanel.repaint();
   }



   /**
    * Paths resolve through the class loader; ImageIcon(URL) dereferences its argument, so a
    * resource that cannot be found stops construction with an exception.
    */
   private void loadIcons() {
      ClassLoader loader = ServiceStatusPanel.class.getClassLoader();
      syncIcon = new ImageIcon(loader.getResource(strings[11]));
      warningIcon = new ImageIcon(loader.getResource(strings[2]));
      busyIcon = new ImageIcon(loader.getResource(strings[1]));
      iconConnected = new ImageIcon(loader.getResource(strings[3]));
      iconDisconnected = new ImageIcon(loader.getResource(strings[5]));
      iconBusy = new ImageIcon(loader.getResource(strings[4]));
      iconConnecting = new ImageIcon(loader.getResource(strings[7]));
      iconInactive = new ImageIcon(loader.getResource(strings[10]));
      iconEnabled = new ImageIcon(loader.getResource(strings[9]));
      iconWarning = new ImageIcon(loader.getResource(strings[6]));
      iconError = new ImageIcon(loader.getResource(strings[8]));
   }

   /**
    * In mode 0, showing adds the button only if it is hidden, and hiding removes it only if it is
    * visible. validate() runs on this whole panel, not just statusPanel.
    */
   public void setSyncVisible(boolean b) {
         if (mode == 0) {
			 if (b) {
			 if (syncButton.isVisible()) {
			 return;
			 }
			 statusPanel.add(syncButton);
			 syncButton.setVisible(true);
			 validate();
			 statusPanel.repaint();
			 return;
			 }
			 b = syncButton.isVisible();
         }
         if (!b) {
         return;
         }
         statusPanel.remove(syncButton);
         syncButton.setVisible(false);
         validate();
         statusPanel.repaint();
   }

   /**
    * Follows the same mode 0 add-once and remove-if-visible rules as setSyncVisible.
    */
   public void setWarningVisible(boolean b) {
         if (mode == 0) {
			 if (b) {
			 if (warningButton.isVisible()) {
			 return;
			 }
			 statusPanel.add(warningButton);
			 warningButton.setVisible(true);
			 validate();
			 statusPanel.repaint();
			 return;
			 }
			 b = warningButton.isVisible();
         }
         if (!b) {
         return;
         }
         statusPanel.remove(warningButton);
         warningButton.setVisible(false);
         validate();
         statusPanel.repaint();
   }

   /**
    * Synchronized with endBusy so that count updates do not interleave. Every call increments the
    * count, but the button is added only once; two calls give count 2 and one visible button.
    */
   public synchronized void beginBusy() {
         pendingCount++;
         JPanel target = busyButton;
         if (mode == 0) {
         if (busyButton.isVisible()) {
         return;
         }
         statusPanel.add(busyButton);
         busyButton.setVisible(true);
         statusPanel.invalidate();
         statusPanel.validate();
         target = statusPanel;
         }
         target.repaint();
   }

   /**
    * In mode 0 the count is clamped at zero. Starting from 2, endBusy gives 1 and the button
    * stays; the next call gives 0 and removes it; a further call leaves 0 and does nothing.
    */
   public synchronized void endBusy() {
         if (mode == 0) {
         pendingCount = pendingCount < 1 ? 0 : pendingCount - 1;
         } else {
         pendingCount --;
         }
         int remaining = pendingCount;
         if (mode == 0) {
         if (remaining != 0) {
         return;
         }
         remaining = busyButton.isVisible() ? 1 : 0;
         }
         if (remaining == 0) {
         return;
         }
         statusPanel.remove(busyButton);
         busyButton.setVisible(false);
         statusPanel.invalidate();
         statusPanel.validate();
         statusPanel.repaint();
   }

   /**
    * Flips the flag in mode 0; in other modes it re-applies the current value through setActive2.
    */
   private void toggleActive() {
         setActive2(mode == 0 ? !active : active);
   }

   /**
    * connected changes only after connect or disconnect returns, so a ServiceClientException
    * leaves it unchanged. The error is logged and shown, and the icon and window title are then
    * refreshed either way.
    */
   private void toggleConnection() {
         ConnectionManager connection = ConnectionManager.getInstance();
         try {
            if (mode == 0) {
            if (connected) {
            connection.disconnect();
            connected = false;
            } else {
            connection.connect();
            connected = true;
            }
            } else {
            connected = true;
            }
         } catch (ServiceClientException e) {
            logger.logError(IdConstants.CONNECTION_TOGGLE_FAILED, strings[18], e);
            ClientWindow.showMapped(e);
         }
         toggleButton.setButtonIcon(mode == 0 && connected ? iconConnected : iconDisconnected);
         ClientWindow.getInstance().refreshTitle(connected);
   }

   /**
    * Prints a fixed string to standard output; reached from other classes through runLogNotice.
    */
   private void logNotice() {
         System.out.println(strings[19]);
   }

   private void logWarning() {
         System.out.println(strings[12]);
   }

   /**
    * In mode 0 with the panel active, codes 1 to 5 choose the icon; other codes, or an inactive
    * panel, keep iconInactive.
    */
   private void updateStatusIcon() {
         ImageIcon icon = iconInactive;
         ConnectionManager connection = ConnectionManager.getInstance();
         if (mode == 0) {
         if (active) {
            switch (status) {
               case 1:
                  icon = iconEnabled;
                  break;
               case 2:
                  icon = iconWarning;
                  break;
               case 3:
                  icon = iconError;
                  break;
               case 4:
                  // while disconnected, reachability decides between the two icons
                  icon = connected ? iconWarning : connection.isReachable() ? iconConnecting : iconWarning;
                  break;
               case 5:
                  // Code 5 works like code 4: connected gives iconError; disconnected gives
                  // iconBusy if reachable and iconError if not.
                  icon = connected ? iconError : connection.isReachable() ? iconBusy : iconError;
                  break;
               default:
                  break;
            }
         }
         } else if (connected) {
            icon = connection.isReachable() ? iconConnecting : iconWarning;
            icon = connection.isReachable() ? iconBusy : iconError;
            icon = iconInactive;
         }
         // IconUpdateTask runs through invokeLater, so the button changes on the event dispatch
         // thread whatever thread called this.
         SwingUtilities.invokeLater(new IconUpdateTask(this, icon));
   }

   public boolean isActive() {
         return active;
   }

   /**
    * The main button and P2PController always receive the new flag. In mode 0, inactive or
    * active-and-connected returns without touching the fallback, while active-and-disconnected
    * disables it. In other modes the fallback is set to the flag.
    */
   public void setActive2(boolean active) {
         this.active = active;
         mainButton.setButtonIcon(mode == 0 ? this.active ? iconEnabled : iconInactive : iconInactive);
         P2PController.getInstance().setActive(this.active);
         boolean enable = this.active;
         if (mode == 0) {
            if (!enable) {
               return;
            }
            enable = connected;
            if (enable) {
               return;
            }
            enable = false;
         }
         ServerRequestSender.setFallbackEnabled(enable);
   }

   @Override
   public void p2pStatusChange(int code) {
         status = code;
         updateStatusIcon();
   }

   public void setMainEnabled(boolean enabled) {
         mainButton.setEnabled(enabled);
   }

   /**
    * Re-queries ConnectionManager, unlike setConnected, which trusts its argument.
    */
   public void refreshConnection() {
         connected = ConnectionManager.getInstance().isConnected();
         toggleButton.setButtonIcon(mode == 0 && connected ? iconConnected : iconDisconnected);
   }

   /**
    * Chooses the icon from b alone and ignores mode.
    */
   public void setConnected(boolean b) {
         connected = b;
         toggleButton.setButtonIcon(b ? iconConnected : iconDisconnected);
   }

   /**
    * The progress callbacks below with empty bodies are ignored by this panel.
    */
   @Override
   public void showInfoMessage(final FormattedMessage formattedMessage) {
   }

   @Override
   public void progressUpdated() {
   }

   @Override
   public void setTransferredBytes(final long bProgress) {
   }

   @Override
   public void progressSucceeded() {
   }

   @Override
   public void showStatusMessage(FormattedMessage formattedMessage) {
        String key = ClientWindow.getInstance().getLocalizer().format(formattedMessage);
        progressBar.setString(key);

   }

   @Override
   public void progressFinished() {
        hideProgressBar();
   }

   @Override
   public void setIndeterminate(boolean b) {
        progressBar.setIndeterminate(b);
   }

   @Override
   public void setProgressMaximum(long lProgress) {
        startProgress((int) lProgress);
   }

   @Override
   public void showDetailMessage(FormattedMessage formattedMessage) {
       String key = ClientWindow.getInstance().getLocalizer().format(formattedMessage);
       progressBar.setString(key);
   }

   /**
    * These static bridges let other classes in the package reach this panel's private logger,
    * methods and fields.
    */
   static Logger2 getLogger() {
       return logger;
   }

   static void runToggleActive(ServiceStatusPanel panel) {
       panel.toggleActive();
   }

   static void runToggleConnection(ServiceStatusPanel panel) {
       panel.toggleConnection();
   }

   static void runLogNotice(ServiceStatusPanel panel) {
       panel.logNotice();
   }

   static void runLogWarning(ServiceStatusPanel panel) {
       panel.logWarning();
   }

   static JProgressBar getProgressBar(ServiceStatusPanel panel) {
       return panel.progressBar;
   }

   static IconButton getMainButton(ServiceStatusPanel panel) {
       return panel.mainButton;
   }

   // Resource strings are stored XOR-masked and unmasked here.
   static {
      final String[] encoded = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", ""
      };
      // Same length as encoded, so each index matches one-for-one.
      final String[] decoded = new String[20];
      for (int index = 0; index < encoded.length; index++) {
         final char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            char mask;
            // Mask characters repeat every five positions; XOR is its own inverse, so applying the
            // same mask restores each character.
            switch (pos % 5) {
               case 0:
                  mask = 'r';
                  break;
               case 1:
                  mask = 'r';
                  break;
               case 2:
                  mask = ' ';
                  break;
               case 3:
                  mask = 'N';
                  break;
               default:
                  mask = '!';
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
         }
         // Interned, so equal strings share one instance.
         decoded[index] = new String(chars).intern();
      }
      strings = decoded;
      // The logger is assigned after strings is filled, and initialized is set last, so any panel
      // constructed after class loading sees it as true.
      logger = Log.getDefaultLogger();
      initialized = true;
   }


}
