/*
 * Services a host gives to its page: the shared UpdateContext, a message area with icon and
 * PageState, a way to add action buttons, and a refresh request.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma3.updateservice.internal.UpdateContext;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;

import javax.swing.Icon;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;

public interface PageHost {

    public abstract UpdateContext getContext();

    public abstract void showMessage(Icon icon, String title, String message,
            PageState state);

    public abstract void addButtons(ActionButton... buttons);

    public abstract void refresh();

}
