package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

/**
 * The button that closed a dialog.
 */
public enum UpdateResult
{
    Ok, Cancel
}
