/*
 * Holds one named command string with a description, plus the DataObject id and last-update
 * fields, all as public fields. Identity is by name alone: equals and hashCode read only aName, so
 * two commands with the same name but different ids or command text are equal and hash alike, and
 * two null names are equal.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataATCommand extends DataObject {

    private static final long serialVersionUID = 1L;

    public String aName;
    public String aDescription;
    public String aCommand;

    public DataATCommand(String name, String description, String command) {
        // Builds an unsaved command, with the id, last update time and last updater id all set to
        // 0.
        this(0L, name, description, command, 0L, 0L);
    }

    public DataATCommand(long id, String name, String description,
                         String command, long lastUpdate, long lastUpdatedById) {
        super(id, 0L, lastUpdate, lastUpdatedById, "");
        // The inherited id and update fields are also set directly, so after construction they
        // hold these arguments whatever the DataObject constructor stored.
        this.aId = id;
        this.aName = name;
        this.aDescription = description;
        this.aCommand = command;
        this.aLastUpdated = lastUpdate;
        this.aLastUpdatedById = lastUpdatedById;

    }

    @Override
	public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[Id=").append(this.aId);
        builder.append(", Name=").append(this.aName);
        builder.append(", Description=").append(this.aDescription);
        builder.append(", Command=").append(this.aCommand);
        builder.append(", LastUpdated=").append(this.aLastUpdated);
        builder.append(", LastUpdatedById=").append(this.aLastUpdatedById);
        builder.append("]");
		return builder.toString();
	}

    @Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null name hashes to 31, and the name "x" gives 31 + 120 = 151.
        result = prime * result + ((this.aName == null) ? 0 : this.aName.hashCode());
        return result;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DataATCommand other = (DataATCommand) obj;
        if (this.aName == null) {
            if (other.aName != null) return false;
        }
        else if (!this.aName.equals(other.aName)) return false;
        return true;
    }
}
