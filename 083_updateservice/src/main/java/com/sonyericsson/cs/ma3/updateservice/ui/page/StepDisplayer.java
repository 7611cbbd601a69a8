/*
 * Shows one step through a PageController and returns the PageState it ends in.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma3.updateservice.model.PageState;

public interface StepDisplayer {

    public abstract PageState showStep(PageController controller);

}
