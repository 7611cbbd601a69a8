/*
 * Wraps a file, and optionally one of its versions, as a configuration attribute. Two attributes
 * are matched by version id when both have a version, and by file id otherwise. toString shows the
 * file name with the version name in brackets, and toDatabaseString returns null.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataFileVersionAttribute implements DataConfigurationAttribute, Serializable {

	private static final long	serialVersionUID	= 1L;

	private DataFileVersion		aFileVersion;

	private DataFile			aFile;

	public DataFileVersionAttribute(DataFileVersion aFileVersion, DataFile aFile) {

		this.aFileVersion = aFileVersion;
		this.aFile = aFile;
	}

	public DataFileVersion getFileVersion() {

		return aFileVersion;
	}

	public void setFileVersion(DataFileVersion pFileVersion) {

		aFileVersion = pFileVersion;
	}

	public DataFile getFile() {

		return aFile;
	}

	public void setFile(DataFile pFile) {

		aFile = pFile;
	}

	public String toString() {

		return aFile.aFileName + " (" + aFileVersion.aVersionName + ")";
	}

	public String toDatabaseString() {

		return null;
	}

	public int hashCode() {

		int lHashCode;
		if (aFileVersion == null) {
			// The id is reduced modulo Integer.MAX_VALUE before the cast to int, so a large id
			// such as 2147483650 hashes to 3 instead of being cut off by the cast.
			lHashCode = (int) (aFile.aId % Integer.MAX_VALUE);
		}
		else {
			lHashCode = (int) (aFileVersion.aId % Integer.MAX_VALUE);
		}
		return lHashCode;
	}

	public boolean equals(Object aRightObj) {

		if (!(aRightObj instanceof DataFileVersionAttribute)) {
			return false;
		}
		DataFileVersionAttribute lRightDataFileVersionAttribute = (DataFileVersionAttribute) aRightObj;
		// If either side has no version, only the file ids are compared, so an attribute without a
		// version equals any attribute of the same file.
		if (aFileVersion == null || lRightDataFileVersionAttribute.aFileVersion == null) {
			if (aFile.aId == lRightDataFileVersionAttribute.aFile.aId) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			if (aFileVersion.aId == lRightDataFileVersionAttribute.aFileVersion.aId) {
				return true;
			}
			else {
				return false;
			}
		}
	}
}
