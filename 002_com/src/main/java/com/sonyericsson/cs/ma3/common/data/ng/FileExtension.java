/*
 * Value object for a file extension that runs the Validators checks in its constructor before
 * storing the string, and compares instances by that string.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

public class FileExtension {

    private final String aExtension;

    /**
     * ResourceLocation.getLocation inserts the dot itself, so the stored value is the bare
     * extension such as png, which is what the notStartingWithDot check is run for.
     */
    public FileExtension(String extension) {
        validate(extension);
        aExtension = extension;
    }

    private void validate(String extension) {
        Validators.notNull(extension, FileExtension.class);
        Validators.notStartingWithDot(extension);
        Validators.stringMinLength(extension, 1, FileExtension.class);
    }

    public String getExtension() {
        return aExtension;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aExtension == null) ? 0 : aExtension.hashCode());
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
        FileExtension other = (FileExtension)obj;
        if (aExtension == null) {
            if (other.aExtension != null) {
                return false;
            }
        } else if (!aExtension.equals(other.aExtension)) {
            return false;
        }
        return true;
    }

}
