/*
 * Calls a page uses to drive its window: swap the shown page, toggle the busy state, show message
 * or status text, and show a modal dialog whose UpdateResult is returned.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

public interface PageController {

    public abstract void setPage(BasePage page, boolean flag);

    public abstract DialogTask getOptions();

    public abstract void setBusy(boolean busy);

    public abstract void showMessage(String title, String message);

    public abstract void showStatus(String status);

    public abstract UpdateResult showDialog(BaseDialog dialog);

}
