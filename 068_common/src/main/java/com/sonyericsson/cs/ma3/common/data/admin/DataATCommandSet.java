/*
 * Groups DataATCommand objects under a name and description, with DataObject id and update fields.
 * Like DataATCommand, a set equals another set only by aName, so the commands it holds play no
 * part in equals or hashCode. The collection is kept by reference, so a change made through
 * aDataATCommands or through the caller's collection shows in both.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.util.Collection;

public class DataATCommandSet extends DataObject {

    private static final long serialVersionUID = 1L;

    public String aName;
    public String aDescription;
    public Collection<DataATCommand> aDataATCommands;

    public DataATCommandSet(String name, String description, Collection<DataATCommand> dataATCommands) {
        // Builds an unsaved set with the id, update time and updater id all set to 0.
        this(0L, name, description, dataATCommands, 0L, 0L);
    }

    public DataATCommandSet(long id, String name, String description,
                            Collection<DataATCommand> dataATCommands, long lastUpdate,
                            long lastUpdatedById) {
        // Unlike DataATCommand, this constructor does not set the inherited id and update fields
        // again, so they keep whatever DataObject stores.
        super(id, 0L, lastUpdate, lastUpdatedById, "");
        this.aName = name;
        this.aDescription = description;
        this.aDataATCommands = dataATCommands;
    }

    @Override
	public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[Id=").append(this.aId);
        builder.append(", Name=").append(this.aName);
        builder.append(", Description=").append(this.aDescription);
        // The collection is printed through its own toString, which for the usual collections
        // lists each command in bracketed form, and a null collection prints as null.
        builder.append(", ATCommand(s)=").append(this.aDataATCommands);
        builder.append(", LastUpdated=").append(this.aLastUpdated);
        builder.append(", LastUpdatedById=").append(this.aLastUpdatedById);
        builder.append("]");
		return builder.toString();
	}

    @Override
	public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.aName == null) ? 0 : this.aName.hashCode());
        return result;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        DataATCommandSet other = (DataATCommandSet) obj;
        if (this.aName == null) {
            if (other.aName != null) return false;
        }
        else if (!this.aName.equals(other.aName)) return false;
        return true;
    }

}
