package com.sonyericsson.cs.ma.fc.core.adapter.update;

import com.sonyericsson.cs.ma.domain.version.VersionPair;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotesException;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotesService;

import java.util.Locale;

/**
 * A named gap: the release notes between the software a device has and the software an update brings. No file names
 * where they are kept or how they are asked for, so they can't be had: each call refuses with a
 * ReleaseNotesException, which the connect step logs before it goes on without notes.
 */
public class ReleaseNotesSource implements ReleaseNotesService {

    @Override
    public ReleaseNotes getReleaseNotes(final VersionPair current, final VersionPair target, final Locale locale)
            throws ReleaseNotesException {
        throw new ReleaseNotesException();
    }
}
