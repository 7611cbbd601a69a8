package com.sonyericsson.cs.ma.fc.core.releasenotes;

import com.sonyericsson.cs.ma.domain.version.VersionPair;

import java.util.Locale;

/**
 * Gives the release notes between the software a device has and the software an update brings.
 */
public interface ReleaseNotesService {

    /**
     * @param current the versions the device has
     * @param target the versions the update brings
     * @param locale the language of the notes
     * @return the notes, or null when there are none
     * @throws ReleaseNotesException when the notes can't be had
     */
    ReleaseNotes getReleaseNotes(VersionPair current, VersionPair target, Locale locale)
            throws ReleaseNotesException;
}
