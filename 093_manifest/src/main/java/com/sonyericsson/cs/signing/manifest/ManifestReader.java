/*
 * Parses a manifest from an input stream and reports failures as ManifestException.
 */
package com.sonyericsson.cs.signing.manifest;

import java.io.InputStream;

public interface ManifestReader {

    public Manifest read(final InputStream stream) throws ManifestException;
}
