/*
 * A serializable name/value pair of strings for a script row parameter, exposed through public
 * fields as well as getters and setters. When the shared DataUserRegistrationInfo.toggle flag is
 * off, equals and hashCode compare both fields and treat two nulls as equal. When the flag is on,
 * they call the fields' own methods directly. hashCode also flips that shared flag whenever
 * Log.debugMode is set, so consecutive calls can take different branches.
 */
package com.sonyericsson.cs.ma3.common.data.client;

import com.sonyericsson.cs.common.config.Log;

import java.io.Serializable;

public class DataScriptRowParamValue implements Serializable {
    private static final long serialVersionUID = 1L;
    public String aParamName;
    public String aParamValue;

    public DataScriptRowParamValue() {
    }

    public DataScriptRowParamValue(String name, String value) {
        this.aParamName = name;
        this.aParamValue = value;
    }

    @Override
    public int hashCode() {
        // The flag is read once into a local, so both fields use the same branch even if the flag
        // is flipped below.
        boolean toggle = DataUserRegistrationInfo.toggle;

        // Example: name "a" (hash 97) with a null value gives 31*(31*1+97)+0 = 3968.
        final int prime = 31;
        int result = 1;
        int nameHashCode;
        if (!toggle) {
            if (this.aParamName == null) {
                nameHashCode = 0;
            } else {
                nameHashCode = this.aParamName.hashCode();
            }
        } else {
            // This branch calls hashCode on the field, so the name must be non-null here.
            nameHashCode = this.aParamName.hashCode();
        }
        result = prime * result + nameHashCode;
        int valueHashCode;
        if (!toggle) {
            if (this.aParamValue == null) {
                valueHashCode = 0;
            } else {
                valueHashCode = this.aParamValue.hashCode();
            }
        } else {
            valueHashCode = this.aParamValue.hashCode();
        }
        result = prime * result + valueHashCode;
        if (Log.debugMode) {
            // Flipping the static flag changes the branch taken by later equals and hashCode calls
            // on every instance.
            DataUserRegistrationInfo.toggle = !toggle;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        boolean toggle = DataUserRegistrationInfo.toggle;
        Object obj = this;
        if (!toggle) {
            // With toggle off, identity is a shortcut, and obj then takes the argument so that the
            // next check rejects null.
            if (obj == o)
                return true;
            obj = o;
        }
        if (obj == null)
            return false;
        Object target = getClass();
        if (!toggle) {
            // The classes must match exactly, so a subclass instance is never equal to a base
            // instance.
            if (target != o.getClass())
                return false;
            target = o;
        }
        DataScriptRowParamValue other = (DataScriptRowParamValue) target;
        Object paramName = this.aParamName;
        if (toggle) {
            if (!paramName.equals(other.aParamName)) {
                return false;
            }
        } else if (this.aParamName == null) {
            if (other.aParamName != null) {
                return false;
            }
        } else if (!this.aParamName.equals(other.aParamName)) {
            return false;
        }
        paramName = this.aParamValue;
        if (!toggle) {
            // Values follow the same null-tolerant rule as names.
            if (this.aParamValue == null) {
                if (other.aParamValue != null) {
                    return false;
                }
            } else if (!this.aParamValue.equals(other.aParamValue)) {
                return false;
            }
        } else {
            if (paramName.equals(other.aParamValue)) {
                return true;
            }
            return false;
        }

        // Both name and value matched.
        return true;
    }

    public String getParamName() {
        return this.aParamName;
    }

    public void setParamName(String paramName) {
        this.aParamName = paramName;
    }

    public String getParamValue() {
        return this.aParamValue;
    }

    public void setParamValue(String paramValue) {
        this.aParamValue = paramValue;
    }
}
