package com.sonyericsson.cs.ma3.serviceclient.core.script.command.file.common;

import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;

import java.util.Vector;

/**
 * Base of the script-row commands that work on a row's files (filetransfer/FilePropertyCommand).
 */
public abstract class AbstractFileCommand extends BaseScriptCommand {

    protected AbstractFileCommand() {
    }

    /**
     * Splits a list value into its items: parseStringList under the name the file commands call it by.
     *
     * @param value the list value
     * @param target takes the items
     * @return true
     */
    protected boolean parseList(final String value, final Vector<String> target) {
        return parseStringList(value, target);
    }
}
