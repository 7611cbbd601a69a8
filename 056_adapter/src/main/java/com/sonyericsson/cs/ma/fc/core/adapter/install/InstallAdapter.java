package com.sonyericsson.cs.ma.fc.core.adapter.install;

/**
 * The installer the update wizard hands on to its "install more" pages.
 */
public interface InstallAdapter {
}
