package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import com.sonyericsson.cs.generic.progress.DefaultProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StatusPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import org.eclipse.core.runtime.Platform;

import net.miginfocom.swing.MigLayout;

/**
 * The install step's page: asks the user to be patient while the selected service is downloaded and installed, and
 * shows on its status line what the step and the running service report. It is what the service execution reports
 * to: its messages and tasks go to the status line, its settings are read from the preferences.
 */
class InstallPage extends BasePage implements ExecutionSettings {

    private static final long serialVersionUID = 1L;

    private final StatusPanel status;

    InstallPage() {
        super(new MigLayout("fillx"));
        status = new StatusPanel(USMessages.Install_Downloading);
        status.setActive(true);
        add(status, "growx");
    }

    @Override
    public void setHost(final PageHost host) {
        host.showMessage(null, USMessages.PathStep_Install, USMessages.Install_PleaseBePatient, PageState.Install);
        host.addButtons();
    }

    @Override
    public String getTitle() {
        return USMessages.PathStep_Install;
    }

    @Override
    public void addMessage(final String message) {
        status.setText(message);
    }

    @Override
    public String getString(final String qualifier, final String key, final String defaultValue) {
        return Platform.getPreferencesService().getString(qualifier, key, defaultValue, null);
    }

    @Override
    public ProgressMonitor createMonitor() {
        return new DefaultProgressMonitor() {
            @Override
            public void setTaskName(final String name) {
                super.setTaskName(name);
                status.setText(name);
            }
        };
    }
}
