/*
 * Runnable that sets three LocalUpdateDialog buttons from a count and a limit captured at
 * construction. If the update button is already disposed, run does nothing.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

class ButtonStateTask implements Runnable {
    final LocalUpdateDialog owner;
    private final int count;
    private final int limit;

    ButtonStateTask(LocalUpdateDialog owner, int count, int limit) {
        this.owner = owner;
        this.count = count;
        this.limit = limit;
    }

    @Override
    public void run() {
        if (!LocalUpdateDialog.getUpdateButton(owner).isDisposed()) {
            // Update needs a count above zero and the owner online. Delete needs only a count
            // above zero. Select-all stays enabled while count is below limit, so count 3 with
            // limit 3 disables it.
            LocalUpdateDialog.getUpdateButton(owner).setEnabled(
                (count > 0) && LocalUpdateDialog.isOnline(owner));
            LocalUpdateDialog.getDeleteButton(owner).setEnabled(count > 0);
            LocalUpdateDialog.getSelectAllButton(owner).setEnabled(count < limit);
        }
    }
}
