/*
 * Immutable name-and-command pair that XStream maps as atCommand with name and command elements.
 * equals and hashCode compare both strings and accept null for either, so instances can serve as
 * keys in hash collections.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("atCommand")
public class ATCommand implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("name")
    private final String aName;

    @XStreamAlias("command")
    private final String aCommand;

    public ATCommand(String name, String at) {
        aName = name;
        aCommand = at;
    }

    public String getName() {
        return aName;
    }

    public String getCommand() {
        return aCommand;
    }

    /**
     * Produces text such as [Name=n, Command=c]; a null field prints as null.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[");
        b.append("Name=");
        b.append(aName);
        b.append(", Command=");
        b.append(aCommand);
        b.append("]");
        return b.toString();
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so a command with both fields null hashes to 31 * (31 * 1 + 0)
        // + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aCommand == null) ? 0 : aCommand.hashCode());
        result = prime * result + ((aName == null) ? 0 : aName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes instead of using instanceof keeps equals symmetric between this
        // class and any subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ATCommand other = (ATCommand)obj;
        if (aCommand == null) {
            if (other.aCommand != null) {
                return false;
            }
        } else if (!aCommand.equals(other.aCommand)) {
            return false;
        }
        if (aName == null) {
            if (other.aName != null) {
                return false;
            }
        } else if (!aName.equals(other.aName)) {
            return false;
        }
        return true;
    }


}
