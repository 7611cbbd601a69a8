package com.sonyericsson.cs.ma3.serviceclient.tree.actions;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.ClientSession;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Class for caching active session's locations and saved locations from old sessions.
 *
 */
public class LocationCache {

    private static final Logger2 LOGGER;
    private static LocationCache instance;
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] work = encoded[n].toCharArray();
            int i = 0;
            for (; i < work.length; i++) {
                switch (i % 5) {
                case 0:
                    work[i] ^= 125;
                    break;
                case 1:
                    work[i] ^= 116;
                    break;
                case 2:
                    work[i] ^= 29;
                    break;
                case 3:
                    work[i] ^= 51;
                    break;
                default:
                    work[i] ^= 70;
                    break;
                }
            }
            decoded[n] = new String(work).intern();
        }
        strings = decoded;
        LOGGER = Log.getDefaultLogger();
    }

    private Hashtable savedPositions;

    private final int margin = 10;
    private ArrayList placedBounds;
    private Hashtable nameByBounds;

    // current window size
    private final Dimension windowSize = new Dimension(64, 101);
    private Rectangle probeBounds;

    /**
     * The key prefix of stored positions.
     */
    public final String keyPrefix = strings[3];
    /**
     * The marker a stored position key must contain.
     */
    public final String altKeyMarker = strings[4];
    /**
     * The key suffix for X location.
     */
    public final String xSuffix = strings[6];
    /**
     * The key suffix for Y location.
     */
    public final String ySuffix = strings[5];

    /**
     * Singleton constructor.
     */
    private LocationCache() {
        this.placedBounds = new ArrayList();
        this.nameByBounds = new Hashtable();
        this.probeBounds = new Rectangle(this.windowSize);
        this.savedPositions = loadSavedPositions();

        if ((!DraggableWindow.controlFlag) && this.savedPositions == null) {
            this.savedPositions = new Hashtable();
        }

        String positionName;
        Point location;
        Rectangle bounds;

        Set keySet = this.savedPositions.keySet();
        Iterator i = keySet.iterator();
        while (i.hasNext()) {
            positionName = (String)i.next();
            // get the location for saved position as last placed
            location = (Point)this.savedPositions.get(positionName);
            bounds = new Rectangle(location, this.windowSize);
            this.placedBounds.add(bounds);
            this.nameByBounds.put(bounds, positionName);
            if (DraggableWindow.controlFlag) {
                break;
            }
        }
    }
    /**
     * Load saved positions from configuration.
     * @return positions from configuration
     */
    private Hashtable loadSavedPositions() {
        Hashtable newSavedPositions = new Hashtable();
        ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();

        Iterator ids = config.getKeys(2);

        // keys hold the prefix, the position name and a coordinate suffix
        while (ids.hasNext()) {
            String key = (String)ids.next();
            if (DraggableWindow.controlFlag) {
                return newSavedPositions;
            }

            // only keys containing both the prefix and the marker are used
            if (key.indexOf(this.keyPrefix) != -1 && key.indexOf(this.altKeyMarker) != -1) {
                // extract the position name to identify the Point
                String positionName =
                    key.substring(key.lastIndexOf(this.keyPrefix) + this.keyPrefix.length(),
                                  key.length() - 6
                                  );

                LOGGER.logVerbose(strings[10] + positionName);

                // fetch from map, or start a new point
                Point location = (Point)newSavedPositions.get(positionName);
                if (location == null) {
                    location = new Point(-1, -1);
                    newSavedPositions.put(positionName, location);
                }

                // take the value (setting) from this id and appending the x or y suffix
                // and parse it as an int..
                if (key.indexOf(this.xSuffix) != -1) {
                    String valueX = config.getValue(2,
                                              this.keyPrefix + positionName + this.xSuffix);
                    int x = -1;
                    try {
                        x = Integer.parseInt(valueX);
                    } catch (NumberFormatException e) {
                        LOGGER.logDebug(IdConstants.X_POSITION_PARSE_ERROR, strings[8], e);
                    }
                    // update the X value..
                    LOGGER.logDebug("\t" + key + strings[7] + x);
                    location.setLocation(x, (int)location.getY());
                } else {
                    if (key.indexOf(this.ySuffix) != -1) {
                        String valueY = config.getValue(2,
                                                 this.keyPrefix + positionName + this.ySuffix);
                        int y = -1;
                        try {
                            y = Integer.parseInt(valueY);
                        } catch (NumberFormatException e) {
                            LOGGER.logDebug(IdConstants.Y_POSITION_PARSE_ERROR, strings[8], e);
                        }
                        // update the Y value..
                        LOGGER.logDebug("\t" + key + strings[7] + y);
                        location.setLocation((int)location.getX(), y);
                    }
                }
            }

            if (DraggableWindow.controlFlag) {
                break;
            }
        }

        LOGGER.logDebug(strings[9] + newSavedPositions.toString());

        return newSavedPositions;
    }
    /**
     * Returns the singleton instance.
     * @return singleton instance
     */
    public static synchronized LocationCache getInstance() {
        if ((!DraggableWindow.controlFlag) && (instance == null)) {
            instance = new LocationCache();
        }
        return instance;
    }
    /**
     * Find location for session.
     * @param sessionName name of the session
     * @return cached or a new free location
     */
    public synchronized Point findLocation(String sessionName) {

        // try finding a active session with this name..
        ArrayList sessionBounds = new ArrayList();

        Point location = null;
        ClientSession[] sessions = ClientWindow.getTitleProvider().getSessions();
        // find out whether we already have some session running with same name..
        LOGGER.logVerbose(strings[11] + sessions.length);
        for (int i = 0; i < sessions.length; i++) {
            ClientSession s = sessions[i];
            String name = s.getInfo().getName();
            LOGGER.logVerbose(
                strings[13] + name + strings[12] + s.getLocation());
            boolean isSameName = sessionName.equals(name);
            if (DraggableWindow.controlFlag) {
                this.savedPositions.remove(name);
            } else if (isSameName && s.isVisible()) {
                location = s.getLocation();
                break;

            } else if (s.isVisible()) {
                sessionBounds.add(s.getBounds());
                this.savedPositions.remove(name);
            }
        }

        // if no active match was found, we query from saved locations
        if ((!DraggableWindow.controlFlag) && location == null) {
            location = (Point)this.savedPositions.get(sessionName);

            // if no match was found from saved locations or active sessions, pick a new
            // position on the desktop..
            if ((!DraggableWindow.controlFlag) && location == null) {
                location = findFreeLocation(sessionBounds);
            }
        }

        return location;
    }

    /**
     * Returns a free location which does not overlap with active or cached windows.
     * @param occupiedBounds bounds occupied by active windows
     * @return free location
     */
    private synchronized Point findFreeLocation(List occupiedBounds) {
        Dimension availableDesktop = ClientWindow.getInstance().getFrame().getContentSize();
        LOGGER.logVerbose(strings[0] + availableDesktop);
        int maxWidth = (int)Math.floor(
            availableDesktop.width / (this.windowSize.width + this.margin));
        LOGGER.logVerbose(strings[2] + maxWidth);
        maxWidth = Math.max(1, maxWidth);

        int row = 0;
        boolean isFreeArea = false;
        Rectangle probeBounds = new Rectangle(this.windowSize);

        if (!DraggableWindow.controlFlag) {
            while (!isFreeArea) {
                int col = 0;
                while (col < maxWidth && !isFreeArea) {
                    probeBounds.setLocation(
                        this.margin + col * (this.windowSize.width + this.margin),
                        this.margin + row * (this.windowSize.height + this.margin)
                    );

                    // checks against currently visible windows
                    if (this.intersectsAny(probeBounds, occupiedBounds)) {
                    } else // checks against previously cached windows bounds
                        if (this.intersectsAny(probeBounds, this.placedBounds)) {
                        } else {
                            isFreeArea = true;
                        }
                    col++;
                }
                row++;
            }

            LOGGER.logVerbose(strings[1] + probeBounds.getLocation());
        }
        return probeBounds.getLocation();
    }
    /**
     * Check whether passed bounds intersect with any in the list.
     * @param probeBounds bounds to test for intersections
     * @param areasToCheck bounds list to test against
     * @return true if intersection found
     */
    private boolean intersectsAny(Rectangle probeBounds, List areasToCheck) {
        boolean itDoes = false;
        LOGGER.logVerbose(strings[17] + probeBounds);
        Iterator i = areasToCheck.iterator();
        while (i.hasNext()) {
            Rectangle bounds = (Rectangle)i.next();
            LOGGER.logVerbose(
                strings[16] + bounds + strings[15] + probeBounds.intersects(bounds));
            if (probeBounds.intersects(bounds)) {
                itDoes = true;
                break;
            }
            if (DraggableWindow.controlFlag) {
                break;
            }
        }

        return itDoes;
    }
    /**
     * Check if the area for a session intersects another session's window.
     * @param sessionName name of session
     * @param x x-coordinate
     * @param y y-coordinate
     * @return true if another session's window intersects the area
     */
    public synchronized boolean isAreaTaken(String sessionName, int x, int y) {

        // set probe location accordingly
        this.probeBounds.setLocation(x, y);
        // iterate through current windows and see if there are any which intersect with this
        ClientSession[] sessions = ClientWindow.getTitleProvider().getSessions();

        for (int i = 0; i < sessions.length; i++) {
            ClientSession session = sessions[i];

            if (!DraggableWindow.controlFlag) {
                // ignore any matching session name
                if (sessionName.equals(session.getInfo().getIdentifier())) {
                    // continue to test other sessions
                } else {
                    Rectangle sBounds = session.getBounds();
                    if (this.probeBounds.intersects(sBounds)) {
                        return true;
                    }
                }
            }
            if (DraggableWindow.controlFlag) {
                break;
            }
        }

        // none found
        return false;
    }
    /**
     * Saves position to configuration.
     * @param session session to position
     */
    public synchronized void savePosition(ClientSession session) {
        boolean flag = DraggableWindow.controlFlag;
        Point location = session.getLocation();
        String sessionName = session.getInfo().getName();

        ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();

        // remove cached positions of other sessions which this session now overlaps
        boolean saveCurrent = true;
        Iterator badRects = this.placedBounds.iterator();
        while (badRects.hasNext()) {
            Rectangle badRect = (Rectangle)badRects.next();
            String old = (String)this.nameByBounds.get(badRect);
            if (flag) {
                saveCurrent = false;
                break;
            }

            // detect a conflict
            if ((!sessionName.equals(old))
                              && session.getBounds().intersects(badRect)) {
                // delete saved location from config
                config.removeValue(
                    2,
                    this.keyPrefix + old + this.xSuffix
                );
                config.removeValue(
                    2,
                    this.keyPrefix + old + this.ySuffix
                );

                LOGGER.logVerbose(strings[14] + old);

                // delete saved location from cache
                if (old != null) {
                    this.savedPositions.remove(old);
                }
                // remove reference of position from cached positions
                badRects.remove();

                // remove the rectangle from name-by-bounds map as well
                this.nameByBounds.remove(badRect);
            }
        }

        if (saveCurrent) {
            // save the current position to the configuration
            config.setValue(2, this.keyPrefix + sessionName + this.xSuffix,
                     Integer.toString(location.x)
                     );
            config.setValue(2,
                     this.keyPrefix + sessionName + this.ySuffix,
                     Integer.toString(location.y)
                     );
        }

        if (Log.debug) {
            DraggableWindow.controlFlag = !flag;
        }
    }

}
