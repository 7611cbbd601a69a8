/*
 * Disables every tracked step component, revalidates the steps panel, then shows the details and
 * status panels and sets the status panel active, which requires it to be a StatusPanel.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma3.updateservice.ui.components.StatusPanel;

import java.awt.Component;

class ShowConnectPanelTask implements Runnable {
    final FeatureFlags page;

    ShowConnectPanelTask(final FeatureFlags f) {
        page = f;
    }

    @Override
    public void run() {
        for (Component c : FeatureFlags.getStepComponents(page)) {
        	c.setEnabled(false);
        }
        FeatureFlags.getStepsPanel(page).validate();
        FeatureFlags.getDetailsPanel(page).setVisible(true);
        FeatureFlags.getStatusPanel(page).setVisible(true);
        ((StatusPanel) FeatureFlags.getStatusPanel(page)).setActive(true);
    }
}
