/*
 * Whichever choice button fires, this listener reads the update button's state and sets the
 * panel's selected service. It picks the update service when that button is selected and the
 * repair service otherwise.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * The choice between the update and the reinstall: selects the service of the button chosen.
 */
class ServiceChoiceListener implements ActionListener {
    final ConfirmPanel panel;

    private final JRadioButton updateButton;

    private final ServiceRecord updateService;

    private final ServiceRecord repairService;

    ServiceChoiceListener(final ConfirmPanel panel, final JRadioButton updateButton, final ServiceRecord updateService,
            final ServiceRecord repairService) {
        this.panel = panel;
        this.updateButton = updateButton;
        this.updateService = updateService;
        this.repairService = repairService;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // Only the update button is checked. For example, if the reinstall button was just pressed
        // and the update button is not selected, the repair service is chosen.
        ConfirmPanel.setSelectedService(panel, updateButton.isSelected() ? updateService : repairService);
    }
}
