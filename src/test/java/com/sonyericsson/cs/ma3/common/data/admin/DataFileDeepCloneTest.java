/*
 * deepClone on a DataFile must copy the file and its latest version as new objects, while the
 * copy's check-out holder and the version's previously released flag are cleared. The original
 * keeps its own values afterwards, which shows the reset applies only to the copy.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DataFileDeepCloneTest {

    @Test
    void deepCloneCopiesTheFileAndResetsCheckOutAndRelease() throws Exception {
        DataFileVersion latest = new DataFileVersion();
        latest.aVersionName = "1.0";
        latest.aPreviouslyReleased = true;
        DataFile file = new DataFile(1L, new DataDomainMember.DomainMembership[0], "flash.bin", "admin", "client",
            "presentation", 2L, 3L, latest, new DataFileVersion[0], new DataUser[0], new DataUserGroup[0],
            new DataFileProperty[0], false);
        // These are set after construction so the test can see the copy drop both check-out
        // fields, to 0 and to null.
        file.aCheckedOutById = 7L;
        file.aCheckedOutByString = "editor";

        DataFile copy = (DataFile) file.deepClone();

        assertNotSame(file, copy);
        // A distinct version object is needed: the copy's released flag is reset, and a shared
        // object would have cleared the original's flag too.
        assertNotSame(file.aLatestFileVersion, copy.aLatestFileVersion);
        assertEquals("flash.bin", copy.aFileName);
        assertEquals("1.0", copy.aLatestFileVersion.aVersionName);
        assertFalse(copy.aLatestFileVersion.aPreviouslyReleased);
        assertEquals(0L, copy.aCheckedOutById);
        assertNull(copy.aCheckedOutByString);
        assertTrue(file.aLatestFileVersion.aPreviouslyReleased);
        assertEquals(7L, file.aCheckedOutById);
    }
}
