/*
 * Turns the server's permission element and action tags into the texts the permissions table
 * shows, and gives each action a column position. Two maps, one for actions and one for elements,
 * are filled once in the constructor and only read afterwards. The two action lookups fall back to
 * a value for a tag they don't know: the label falls back to the tag itself, and the order to one
 * past the last column. This lets a new server action still be shown and sorted.
 * PermissionComparator sorts by getActionOrder first and uses getActionLabel only to break ties.
 * getElementLabel has no fallback, so a caller can tell a known element from an unknown one.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.permissions;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.common.communication.constants.ClientServerConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The labels shown for the server's permission element and action tags, and
 * the order of the actions.
 */
class PermissionLabels {

    /** The actions in the order of the columns. */
    private static final List<String> ACTION_ORDER = Arrays.asList(ClientServerConstants.DB_TAG_PERMISSION_ACTION_VIEW,
            ClientServerConstants.DB_TAG_PERMISSION_ACTION_CREATE, ClientServerConstants.DB_TAG_PERMISSION_ACTION_EDIT,
            ClientServerConstants.DB_TAG_PERMISSION_ACTION_DELETE,
            ClientServerConstants.DB_TAG_PERMISSION_ACTION_EDIT_VISIBILITY,
            ClientServerConstants.DB_TAG_PERMISSION_ACTION_EDIT_COSHARE,
            ClientServerConstants.DB_TAG_PERMISSION_ACTION_EXECUTE, ClientServerConstants.DB_TAG_PERMISSION_ACTION_OTHER);

    /**
     * Maps each action tag to its message text. Its keys are exactly the eight tags in
     * ACTION_ORDER, so every action that has a label also has a fixed column position.
     */
    private final Map<String, String> actions = new HashMap<String, String>();

    /**
     * Maps each element tag to its message text. Because it is a HashMap it keeps no order, so the
     * order of the table rows does not come from this map.
     */
    private final Map<String, String> elements = new HashMap<String, String>();

    /**
     * Each instance builds its own maps. The message texts are read from Messages when the object
     * is created.
     */
    PermissionLabels() {
        // HashMap.put replaces an earlier value, so if two of these constants had the same value,
        // the later label would win.
        actions.put(ClientServerConstants.DB_TAG_PERMISSION_ACTION_VIEW, Messages.PermissionsData_ActionView);
        actions.put(ClientServerConstants.DB_TAG_PERMISSION_ACTION_CREATE, Messages.PermissionsData_ActionCreate);
        actions.put(ClientServerConstants.DB_TAG_PERMISSION_ACTION_EDIT, Messages.PermissionsData_ActionEdit);
        actions.put(ClientServerConstants.DB_TAG_PERMISSION_ACTION_DELETE, Messages.PermissionsData_ActionDelete);
        actions.put(ClientServerConstants.DB_TAG_PERMISSION_ACTION_EDIT_VISIBILITY,
                Messages.PermissionsData_ActionEditVisibility);
        actions.put(ClientServerConstants.DB_TAG_PERMISSION_ACTION_EDIT_COSHARE, Messages.PermissionsData_ActionCoshare);
        actions.put(ClientServerConstants.DB_TAG_PERMISSION_ACTION_EXECUTE, Messages.PermissionsData_ActionExecute);
        actions.put(ClientServerConstants.DB_TAG_PERMISSION_ACTION_OTHER, Messages.PermissionsData_ActionOther);

        // Only the elements put here get a label. Any other element tag a server sends gets null
        // from getElementLabel.
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_ADMIN_LOGIN, Messages.PermissionsData_ElementAdminLogin);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_EXPORT_FILE,
                Messages.PermissionsData_ElementExportFilesToDisk);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_DECRYPT_SC_LOG,
                Messages.PermissionsData_ElementDecryptLogFile);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER_PASSWORD,
                Messages.PermissionsData_ElementChangePassword);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER_PASSWORD_STATUS,
                Messages.PermissionsData_ElementChangePasswordStatus);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER_STATUS,
                Messages.PermissionsData_ElementChangeUserStatus);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_DOMAIN, Messages.PermissionsData_ElementDomain);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_DOMAIN_GROUP, Messages.PermissionsData_ElementDomainGroup);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_IDENTIFIER_GROUP_LIST,
                Messages.PermissionsData_ElementEditIdentifierInGroup);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER_GROUP_IDENTIFIER_LIST,
                Messages.PermissionsData_ElementEditUserGroupsIdentifierList);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER_IDENTIFIER_LIST,
                Messages.PermissionsData_ElementEditUserIdentifierList);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER_GROUP_LIST,
                Messages.PermissionsData_ElementEditUserListInGroup);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_FILE, Messages.PermissionsData_ElementFile);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_FILE_PROPERTY, Messages.PermissionsData_ElementFileProperty);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_FILE_VERSION, Messages.PermissionsData_ElementFileVersion);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_FILE_RELEASE, Messages.PermissionsData_ElementReleaseFile);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_ICON, Messages.PermissionsData_ElementIcon);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_IDENTIFIER, Messages.PermissionsData_ElementIdentifier);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_IDENTIFIER_GROUP,
                Messages.PermissionsData_ElementIdentifierGroup);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_PERMISSION_PROFILE,
                Messages.PermissionsData_ElementPermissionProfile);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_PRODUCT, Messages.PermissionsData_ElementProduct);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_SCRIPT, Messages.PermissionsData_ElementScript);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_SCRIPT_TEMPLATE,
                Messages.PermissionsData_ElementScriptAsTemplate);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER, Messages.PermissionsData_ElementUser);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER_GROUP, Messages.PermissionsData_ElementUserGroup);
        elements.put(ClientServerConstants.DB_TAG_PERMISSION_ELEMENT_USER_PERMISSIONS,
                Messages.PermissionsData_ElementUserPermissions);
    }

    /**
     * @return the label of the action, the tag itself for an action without one
     */
    String getActionLabel(final String actionTag) {
        // get returns null both for a tag that is not in the map and for a null tag. That null is
        // what triggers the fallback below.
        final String label = actions.get(actionTag);
        // Example: an action tag the map does not hold, such as "archive", is shown as "archive".
        // A null tag returns null.
        return label != null ? label : actionTag;
    }

    /**
     * @return the label of the element, or null for an element that is not shown
     */
    String getElementLabel(final String elementTag) {
        // Unlike getActionLabel, this does not fall back to the tag, so callers must check for
        // null before they use the result.
        return elements.get(elementTag);
    }

    /**
     * @return the column position of the action; actions without a place come last
     */
    int getActionOrder(final String actionTag) {
        // indexOf compares with equals and walks the eight-entry list. It returns -1 for an
        // unknown or null tag.
        final int index = ACTION_ORDER.indexOf(actionTag);
        // Example: the execute tag returns 6 and the other tag returns 7, while any unknown tag
        // returns 8. All unknown actions therefore tie after every known one, and the comparator
        // then orders them by label.
        return index < 0 ? ACTION_ORDER.size() : index;
    }
}
