package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.util;

/**
 * A group line of a record definition file: the group's code and the keyword values read from the line.
 */
public class GroupEntry {
    private final int code;
    private final String owner;
    private final String name;
    private final String groupCode;
    private final String groupId;
    private final String limit;
    private final String groupOwner;

    public GroupEntry(final int code, final String owner, final String name, final String groupCode,
            final String groupId, final String limit, final String groupOwner) {
        this.code = code;
        this.owner = owner;
        this.name = name;
        this.groupCode = groupCode;
        this.groupId = groupId;
        this.limit = limit;
        this.groupOwner = groupOwner;
    }
}
