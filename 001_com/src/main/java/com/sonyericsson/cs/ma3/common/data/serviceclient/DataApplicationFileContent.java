/*
 * Represents one application file as a serializable value, in one of three forms chosen by the
 * constructor: content given inline as bytes, content given by URL, or a deletion request. The
 * content constructors set exactly one of aContentURL and aContent and leave the other null. The
 * deletion form sets neither and has no version. Every constructor works out aArchive from the
 * file name instead of taking it from the caller.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The content of an application file, given either inline or by URL, or a
 * marker that the file is to be deleted.
 */
public class DataApplicationFileContent implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aPath;
    public String aVersion;
    public String aContentURL;
    public byte []aContent;
    public boolean aDelete;
    public boolean aArchive;

    // Name suffix that marks a file as an archive
    private static final String archiveExtension = decode("");

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded)
    {
        // XORs each character with one of five fixed keys, chosen by the character's position
        // modulo 5. It then interns the result, so equal constants share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DataApplicationFileContent(String aName, String aPath, String aVersion, String aContentURL)
    {
        this.aName = aName;
        this.aPath = aPath;
        this.aVersion = aVersion;
        this.aContentURL = aContentURL;
        this.aContent = null;
        this.aDelete = false;
        // aName must not be null because trim is called on it. Trailing whitespace is ignored when
        // matching the archive suffix, so a name padded with spaces is judged the same as its
        // trimmed form.
        this.aArchive = aName.trim().endsWith(archiveExtension);
    }

    public DataApplicationFileContent(String aName, String aPath, String aVersion, byte []aContent)
    {
        this.aName = aName;
        this.aPath = aPath;
        this.aVersion = aVersion;
        this.aContent = aContent;
        this.aContentURL = null;
        this.aDelete = false;
        this.aArchive = aName.trim().endsWith(archiveExtension);
    }

    public DataApplicationFileContent(String aName, String aPath)
    {
        this.aName = aName;
        this.aPath = aPath;
        this.aVersion = null;
        this.aContent = null;
        this.aContentURL = null;
        // A deletion marker carries only a name and a path. Version, content and URL all stay
        // null, so a reader must check aDelete before using them.
        this.aDelete = true;
        this.aArchive = aName.trim().endsWith(archiveExtension);
    }
}
