package com.velnenor.cs.generic.lock;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A second lock() on the holder keeps its lock, so a second instance still cannot start.
 */
class SingleInstanceLockTest {

    @Test
    void secondLockCallKeepsTheHeldLock(@TempDir File dir) {
        File lockFile = new File(dir, "instance.lock");
        SingleInstanceLock first = new SingleInstanceLock(lockFile);
        SingleInstanceLock second = new SingleInstanceLock(lockFile);
        try {
            assertTrue(first.lock());
            assertFalse(first.lock());
            assertFalse(second.lock());
        } finally {
            second.unlock();
            first.unlock();
        }
    }
}
