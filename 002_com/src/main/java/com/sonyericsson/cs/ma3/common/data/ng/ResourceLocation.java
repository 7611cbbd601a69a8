/*
 * Turns a ResourceName, built from a root and a key, and an optional FileExtension into a relative
 * path string, optionally with a hash suffix, and splits that path into directories. getLocation
 * is the core. getDirectoryPath, getDirectories, getLocationWithRoot and toString all rebuild the
 * path through it on each call, so nothing is cached.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.communication.ng.NGHash;

import java.util.StringTokenizer;

public class ResourceLocation {

    private final ResourceName aResourceName;
    private final FileExtension aFileExtension;
    private final boolean aUseHash;

    public ResourceLocation(ResourceRoot root, ResourceKey key, FileExtension fileExtension,
            boolean useHash) {
        this(new ResourceName(root, key), fileExtension, useHash);
    }

    public ResourceLocation(ResourceName aResourceName, FileExtension aFileExtension,
            boolean aUseHash) {
        this.aResourceName = aResourceName;
        this.aFileExtension = aFileExtension;
        this.aUseHash = aUseHash;
    }

    public String getLocation() {
        StringBuilder b = new StringBuilder();

        // An empty root adds nothing, so the path then starts with the key and has no leading
        // slash.
        String root = aResourceName.getResourceRoot().getRoot();
        if (root.length() > 0) {
            b.append(root).append("/");
        }
        b.append(aResourceName.getResourceKey().getKey());
        if (aUseHash) {
            // The hash is taken over root and key before the extension is added, so changing the
            // extension does not change the hash. With root common/3, key img/logo and extension
            // png the result is common/3/img/logo_<hash>.png, or common/3/img/logo.png without
            // hashing.
            String hash = NGHash.generateHash(b.toString());
            b.append('_');
            b.append(hash);
        }
        if (aFileExtension != null) {
            b.append('.');
            b.append(aFileExtension.getExtension());
        }
        return b.toString();
    }

    public String getDirectoryPath() {
        String loc = getLocation();
        String parent = "";
        // A path without any slash yields an empty string, since substring(0, 0) is used;
        // common/3/img/logo.png yields common/3/img.
        int lastDelimiter = loc.lastIndexOf("/");
        if (lastDelimiter == -1) {
            lastDelimiter = 0;
        }
        parent = loc.substring(0, lastDelimiter);
        return parent;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((aFileExtension == null) ? 0 : aFileExtension.hashCode());
        result = prime * result + ((aResourceName == null) ? 0 : aResourceName.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (aUseHash ? 1231 : 1237);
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
        ResourceLocation other = (ResourceLocation)obj;
        if (aFileExtension == null) {
            if (other.aFileExtension != null) {
                return false;
            }
        } else if (!aFileExtension.equals(other.aFileExtension)) {
            return false;
        }
        if (aResourceName == null) {
            if (other.aResourceName != null) {
                return false;
            }
        } else if (!aResourceName.equals(other.aResourceName)) {
            return false;
        }
        if (aUseHash != other.aUseHash) {
            return false;
        }
        return true;
    }

    /**
     * rootPath is prepended with no separator, so it must end with a slash if one is wanted; base/
     * plus common/3 gives base/common/3.
     */
    public String getLocationWithRoot(String rootPath) {
        StringBuilder b = new StringBuilder();
        b.append(rootPath);
        b.append(getLocation());
        return b.toString();
    }

    public String[] getDirectories() {
        String location = getLocation();
        StringTokenizer aToken = new StringTokenizer(location, "/");

        // every path prefix except the one ending with the file itself
        String[] returnValue = new String[aToken.countTokens() - 1];
        // For common/3/img/logo.png the tokenizer finds four tokens, so the array has three
        // entries: common, common/3 and common/3/img, each extending the previous one.
        for (int i = 0; i < returnValue.length; i++) {
            String anElement = aToken.nextToken();
            if (i != 0) {
                returnValue[i] = returnValue[i - 1] + "/" + anElement;
            } else {
                returnValue[i] = anElement;
            }
        }
        return returnValue;
    }

    public ResourceRoot getResourceRoot() {
        return aResourceName.getResourceRoot();
    }

    public ResourceKey getResourceKey() {
        return aResourceName.getResourceKey();
    }

    public ResourceName getResourceName() {
        return aResourceName;
    }

    public FileExtension getFileExtension() {
        return aFileExtension;
    }

    public String getResourceKeyWithFileExtensionAsString() {
        // Requires a non-null file extension, otherwise a NullPointerException is thrown. The
        // result has no root or hash, as in img/logo.png.
        String str = getResourceKey().getKey() + "." + aFileExtension.getExtension();
        return str;
    }

    public boolean isUseHash() {
        return aUseHash;
    }

    @Override
    public String toString() {
        return getLocation();
    }
}
