/*
 * Carries permission data for one user in two shapes. The read shape has a detailed Permission
 * entry for each permission. The change shape has id lists of permissions to add, delete, include
 * in the profile or exclude from it. Each constructor fills only its own shape and leaves the
 * other fields null.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataPermissionsToUser implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public long					aUserId;

	public Permission[]			aPermissionsToView;

	public long[]				aPermissionsToAdd;

	public long[]				aPermissionsToDelete;

	public long[]				aPermissionsToIncludeInProfile;

	public long[]				aPermissionsToExcludeFromProfile;

	public DataPermissionsToUser(long aUserId, Permission[] aPermissionsToView) {

		this.aUserId = aUserId;
		this.aPermissionsToView = aPermissionsToView;
	}

	public DataPermissionsToUser(long aUserId, long[] aPermissionsToAdd, long[] aPermissionsToDelete,
			long[] aPermissionsToIncludeInProfile, long[] aPermissionsToExcludeFromProfile) {

		this.aUserId = aUserId;
		this.aPermissionsToAdd = aPermissionsToAdd;
		this.aPermissionsToDelete = aPermissionsToDelete;
		this.aPermissionsToIncludeInProfile = aPermissionsToIncludeInProfile;
		this.aPermissionsToExcludeFromProfile = aPermissionsToExcludeFromProfile;
	}

	/**
	 * One permission as seen by a user: its id, flags for whether it is granted directly, comes
	 * through a profile or is excluded from the profile, and the profiles that include it, as
	 * text.
	 */
	public static class Permission implements Serializable {

		private static final long	serialVersionUID	= 1L;

		public long					aId;

		public boolean				aByPermission;

		public boolean				aByProfile;

		public boolean				aExcludedFromProfile;

		public String[]				aIncludedInProfiles;

		public Permission(long aId, boolean aByPermission, boolean aByProfile, boolean aExcludedFromProfile,
				String[] aIncludedInProfiles) {

			this.aId = aId;
			this.aByPermission = aByPermission;
			this.aByProfile = aByProfile;
			this.aExcludedFromProfile = aExcludedFromProfile;
			this.aIncludedInProfiles = aIncludedInProfiles;
		}
	}
}
