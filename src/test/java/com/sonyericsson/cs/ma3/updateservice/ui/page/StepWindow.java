package com.sonyericsson.cs.ma3.updateservice.ui.page;

import com.sonyericsson.cs.ma3.updateservice.internal.UpdateContext;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.swing.Icon;

/**
 * Test stand-in for the update window: runs a wizard step on its own thread, hands each page the step shows (with the
 * buttons the page puts in the button bar) to the test, and answers every dialog with OK.
 */
public class StepWindow implements PageController, PageHost {

    private final BlockingQueue<BasePage> pages = new LinkedBlockingQueue<>();

    private volatile ActionButton[] buttons;

    private final CompletableFuture<PageState> result = new CompletableFuture<>();

    private Thread step;

    /** Dialogs shown through {@link #DIALOGS}, OK at once. */
    public static final DialogTask DIALOGS = dialog -> CompletableFuture.completedFuture(UpdateResult.Ok);

    public StepWindow run(Function<PageController, PageState> showStep) {
        step = new Thread(() -> result.complete(showStep.apply(this)));
        step.setDaemon(true);
        step.start();
        return this;
    }

    /** @return the next page shown, once the step waits for its answer */
    public BasePage nextPage() throws Exception {
        BasePage page = pages.poll(10, TimeUnit.SECONDS);
        while (step.getState() != Thread.State.WAITING && step.isAlive()) {
            Thread.sleep(5);
        }
        return page;
    }

    /** Waits until the step waits for an answer. */
    public void awaitAnswer() throws InterruptedException {
        while (step.getState() != Thread.State.WAITING && step.isAlive()) {
            Thread.sleep(5);
        }
    }

    public ActionButton button(int index) {
        return buttons[index];
    }

    public PageState result() throws Exception {
        return result.get(10, TimeUnit.SECONDS);
    }

    /** @return the first component of the given type in the page, depth first */
    public static <T extends Component> T find(Container container, Class<T> type, int skip) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child) && skip-- == 0) {
                return type.cast(child);
            }
        }
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                T found = find((Container) child, type, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void setPage(BasePage page, boolean flag) {
        page.setHost(this);
        pages.add(page);
    }

    @Override
    public void addButtons(ActionButton... added) {
        buttons = added;
    }

    @Override
    public DialogTask getOptions() {
        return DIALOGS;
    }

    @Override
    public UpdateResult showDialog(BaseDialog dialog) {
        return UpdateResult.Ok;
    }

    @Override
    public UpdateContext getContext() {
        return null;
    }

    @Override
    public void showMessage(Icon icon, String title, String message, PageState state) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setBusy(boolean busy) {
    }

    @Override
    public void showMessage(String title, String message) {
    }

    @Override
    public void showStatus(String status) {
    }
}
