/*
 * A waiting thread blocks in awaitSelection until setSelectedIndex is called, after which
 * getSelectedOption returns the option at that index. clearSelection leaves no option, and the
 * index text becomes NONE's string form. hasLongEntries decides from the count and length of the
 * options whether a selection list is needed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A prompt of a running service: the service thread waits for the user's choice.
 */
class PendingChoiceTest {

    @Test
    void serviceThreadGetsTheOptionTheUserSelects() throws Exception {
        final PendingChoice choice = new PendingChoice(ChoiceType.SELECT, "key", "label",
                new String[] { "first", "second" }, "first");
        // Stands in for the service thread: it blocks in awaitSelection on the common pool, then
        // reads the option.
        final CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
            choice.awaitSelection();
            return choice.getSelectedOption();
        });
        // After 50 ms the waiter is still blocked, so the default option "first" alone does not
        // release it.
        Thread.sleep(50);
        assertFalse(answer.isDone());
        // Index 1 selects "second"; the 5-second timeout makes a missed wake-up fail instead of
        // hanging.
        choice.setSelectedIndex(1);
        assertEquals("second", answer.get(5, TimeUnit.SECONDS));
    }

    @Test
    void clearedChoiceSelectsNoOption() {
        final PendingChoice choice = new PendingChoice(ChoiceType.ALERT, "key", "label",
                new String[] { "ok" }, "ok");
        choice.clearSelection();
        assertNull(choice.getSelectedOption());
        // A cleared choice reports NONE as its index text.
        assertEquals(String.valueOf(PendingChoice.NONE), choice.getSelectedIndexText());
    }

    @Test
    void manyOrLongOptionsNeedASelectionList() {
        // Two short options need no list; five one-letter options, or a single 20-character
        // option, do.
        assertFalse(PendingChoice.hasLongEntries(new String[] { "yes", "no" }));
        assertTrue(PendingChoice.hasLongEntries(new String[] { "a", "b", "c", "d", "e" }));
        assertTrue(PendingChoice.hasLongEntries(new String[] { "a much longer option" }));
    }
}
