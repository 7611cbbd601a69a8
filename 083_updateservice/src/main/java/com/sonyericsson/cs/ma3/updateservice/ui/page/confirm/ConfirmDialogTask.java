/*
 * Runs on a worker thread, waits for the answer of the install confirmation dialog, and logs it.
 * On a positive answer it moves the panel on to the next step. TEXTS is filled once by the static
 * initializer before any run. Index 1 is logged for an accepted dialog and index 0 for every other
 * answer.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

import java.util.concurrent.Future;

class ConfirmDialogTask implements Runnable {

    final ConfirmPanel panel;
    private final Future result;
    /**
     * Two-entry text table, filled by the static initializer and read only by run.
     */
    private static final String[] TEXTS;

    // Decodes the masked text table.
    static {
        String[] table = new String[2];
        String[] target = table;
        int slot = 0;
        String masked = "";
        int step = -1;
        // Each pass takes the current masked string and XORs its characters in place with a key
        // that cycles every five positions by pos % 5. It then stores the interned result in the
        // current slot. Trace: step -1 fills slot 0 and sets step 0; step 0 fills slot 1 and
        // publishes the table as TEXTS.
        decode: while (true) {
            int currentStep = step;
            char[] chars = masked.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 1;
            } else {
                phase = 1;
            }
            while (true) {
                // Phase 0 transforms exactly one character at pos and then returns to phase 1,
                // which ends the string once pos reaches limit.
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 81;
                                break;
                            case 1:
                                key = 40;
                                break;
                            case 2:
                                key = 112;
                                break;
                            case 3:
                                key = 103;
                                break;
                            default:
                                key = 33;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = decoded;
                            TEXTS = table;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = table;
                            slot = 1;
                            masked = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    ConfirmDialogTask(ConfirmPanel panel, Future result) {
        this.panel = panel;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Blocks until the dialog answer arrives, which is why this runs off the thread that
            // asked.
            UpdateResult result = (UpdateResult) this.result.get();
            if (result == UpdateResult.Ok) {
                ConfirmPanel.getUsageLogger(panel).logUsage(TEXTS[1]);

                // proceed runs on this worker thread, after the accepted answer has been logged.
                ConfirmPanel.proceedOf(panel);
                // Without ConfirmPresenter.flowFlag an accepted answer stops here. With it, the
                // non-accepted text is logged as well.
                if (!ConfirmPresenter.flowFlag) {
                    return;
                }
            }
            // An exception from get or from the cast skips logging entirely, because the catch
            // below swallows it.
            ConfirmPanel.getUsageLogger(panel).logUsage(TEXTS[0]);
        } catch (Exception e) {
            // ignore
        }
    }
}
