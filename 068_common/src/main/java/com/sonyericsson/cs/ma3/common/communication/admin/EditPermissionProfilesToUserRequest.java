/*
 * Builds an ADMIN_EDIT_PERMISSION_PROFILES_TO_USER request from three inputs: an array of
 * DataPermissionProfilesToUser entries, a flag about adding the users to the current domain, and
 * an array of default DataUserGroup objects. The constructor stores all three unchanged and sets a
 * ServerContext that resolves to the relative AdminDbServlet URI. The getters return the stored
 * values as they are.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfilesToUser;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

import java.net.URI;
import java.net.URISyntaxException;

public class EditPermissionProfilesToUserRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    /**
     * The array reference is kept, not copied. An empty or null array passes through untouched,
     * since no check is made here.
     */
    private DataPermissionProfilesToUser[] aPermissionsToUsers; 
    
    private boolean aAddUsersToCurrentDomain;
    /**
     * Stored alongside the flag without validation; this class does not tie the groups to whether
     * aAddUsersToCurrentDomain is true.
     */
    private DataUserGroup[] aDefaultUserGroups;
    
    public EditPermissionProfilesToUserRequest(DataPermissionProfilesToUser[] permissionsToUsers, 
                                               boolean addUsersToCurrentDomain, 
                                               DataUserGroup[] defaultUserGroups) {
        this.aPermissionsToUsers     = permissionsToUsers;
        this.aAddUsersToCurrentDomain = addUsersToCurrentDomain;
        this.aDefaultUserGroups = defaultUserGroups;

        aServerContext = new ServerContext() {

            public URI getResourcePath() {
                URI path;
                try {
                    path = new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    path = null;
                }

                return path;
            }
        };
    }

    public DataPermissionProfilesToUser[] getDataPermissionsToUsers() {
        return aPermissionsToUsers;
    }
 
    public boolean getAddUsersToCurrentDomain() {
        return aAddUsersToCurrentDomain;
    }
 
    public DataUserGroup[] getDefaultUserGroups() {
        return aDefaultUserGroups;
    }
 
    public String getProcedureName() {
        return "ADMIN_EDIT_PERMISSION_PROFILES_TO_USER";
    }
}
