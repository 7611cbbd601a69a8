/*
 * Maps the user's confirm-page action to the next page state stored in the inherited result slot.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.page.ResultSlot;

class ConfirmCallback extends ResultSlot implements Callback<ConfirmAction> {
    @Override
    public void callback(ConfirmAction action) {
        // Next stores Connect. When ConfirmPresenter.flowFlag is set it falls through and Product
        // overwrites it; any other action stores Product directly.
        if (action == ConfirmAction.Next) {
            setResult(PageState.Connect);
            if (!ConfirmPresenter.flowFlag) {
                return;
            }
        }
        setResult(PageState.Product);
    }
}
