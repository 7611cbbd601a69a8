/*
 * Wraps a list of ATCommand objects for XStream under atCommandSet, taking equality and hashing
 * from the list itself.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("atCommandSet")
public class ATCommandSet implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("atCommands")
    private final List<ATCommand> aATCommands;

    /**
     * The list is stored by reference without copying, so later changes through the caller's
     * reference are visible through getATCommands and alter hashCode.
     */
    public ATCommandSet(List<ATCommand> atCommands) {
        aATCommands = atCommands;
    }

    public List<ATCommand> getATCommands() {
        return aATCommands;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aATCommands == null) ? 0 : aATCommands.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        ATCommandSet other = (ATCommandSet)obj;
        // List.equals compares element by element in order, so the same commands in another order
        // make two sets unequal.
        if (aATCommands == null) {
            if (other.aATCommands != null) {
                return false;
            }
        } else if (!aATCommands.equals(other.aATCommands)) {
            return false;
        }
        return true;
    }

}
