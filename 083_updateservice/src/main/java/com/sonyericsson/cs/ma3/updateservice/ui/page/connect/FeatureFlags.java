package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.AnimatedPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ButtonIcon;
import com.sonyericsson.cs.ma3.updateservice.ui.components.StatusPanel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.LabelFactory;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The connect step's page: the numbered instructions for connecting the product beside an animated scene of it;
 * once the product is connected, the instructions are greyed and its details with a running status line are shown
 * while it is identified (the identification's own instructions are added below). Back answers the callback set
 * (the wait for the connector, then the connect step).
 */
class FeatureFlags extends BasePage {

    private static final long serialVersionUID = 1L;

    private final Product product;

    private final JPanel stepsPanel;

    private final JScrollPane scrollPane;

    private final List<Component> stepComponents = new ArrayList<Component>();

    private final AnimatedPanel scenePanel;

    private final JPanel detailsPanel;

    private final StatusPanel statusPanel;

    private final ActionButton backButton;

    private volatile Callback<ConfirmAction> callback;

    /** A scene is loaded and waits until the scene area has a size to run in. */
    private boolean sceneWaiting;

    FeatureFlags(final Product product) {
        super(new MigLayout("fill", "[grow, fill][220!]", "[grow, fill][]"));
        this.product = product;
        stepsPanel = new JPanel(new MigLayout("wrap 2, fillx", "[][grow, fill]"));
        stepsPanel.setOpaque(false);
        scrollPane = new JScrollPane(stepsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scenePanel = new AnimatedPanel(ColorScheme.IMAGE_BACKGROUND);
        scenePanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent event) {
                startScene();
            }
        });
        statusPanel = new StatusPanel(product.isPhone() ? USMessages.Connect_CheckingConnectedPhone
                : USMessages.Connect_CheckingConnectedProduct);
        detailsPanel = new JPanel(new MigLayout("wrap 1, fillx"));
        detailsPanel.setOpaque(false);
        detailsPanel.add(LabelFactory.createLabel(product.getProductName(), 13, ColorScheme.HEADING, true));
        detailsPanel.add(statusPanel, "growx");
        detailsPanel.setVisible(false);
        statusPanel.setVisible(false);
        add(scrollPane);
        add(scenePanel, "wrap");
        add(detailsPanel, "span 2, growx");
        backButton = new ActionButton(USMessages.Button_Back, ButtonIcon.BACK);
        backButton.addActionListener(new BackActionListener(this));
    }

    @Override
    public void setHost(final PageHost host) {
        host.showMessage(null, product.isPhone() ? USMessages.Connect_ConnectingPhone
                : USMessages.Connect_ConnectingDevice, "", PageState.Connect);
        host.addButtons(backButton);
    }

    @Override
    public String getTitle() {
        return product.getProductName();
    }

    /**
     * Empties the page: no instructions, no scene, no details.
     */
    void clear() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                stepsPanel.removeAll();
                stepComponents.clear();
                scenePanel.stop();
                sceneWaiting = false;
                statusPanel.setActive(false);
                statusPanel.setVisible(false);
                detailsPanel.setVisible(false);
                revalidate();
                repaint();
            }
        });
    }

    /**
     * @param answer what Back answers; null for nothing
     */
    void setCallback(final Callback<ConfirmAction> answer) {
        callback = answer;
    }

    /**
     * Back stops the wait for the connector.
     *
     * @param waiter the wait
     */
    void setConnectorWaiter(final ConnectorWaiter waiter) {
        setCallback(waiter);
    }

    /**
     * @param steps the instructions to show, numbered, in place of those shown
     */
    void showSteps(final List<Instruction> steps) {
        SwingUtilities.invokeLater(new RebuildStepsTask(this, steps));
    }

    /**
     * @param steps the instructions to show, numbered, in place of those shown
     */
    void setSteps(final List<Instruction> steps) {
        showSteps(steps);
    }

    /**
     * @param steps the instructions of the identification, added below those shown
     */
    void setIdentifySteps(final List<Instruction> steps) {
        SwingUtilities.invokeLater(new AddInstructionsTask(this, steps));
    }

    /**
     * @param scene the scene to run, over and over, in place of the one shown
     */
    void showScene(final Scene scene) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                scenePanel.stop();
                scenePanel.load(scene);
                sceneWaiting = true;
                startScene();
            }
        });
    }

    /**
     * @param scene the scene to run, over and over, in place of the one shown
     */
    void setScene(final Scene scene) {
        showScene(scene);
    }

    /**
     * The product is being identified: the instructions are greyed, its details and the running status line shown.
     */
    void startAnimation() {
        SwingUtilities.invokeLater(new ShowConnectPanelTask(this));
    }

    /**
     * The identification has ended: the status line and the scene stop.
     */
    void stopAnimation() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                statusPanel.setActive(false);
                scenePanel.stop();
            }
        });
    }

    private void startScene() {
        if (sceneWaiting && scenePanel.getWidth() > 0 && scenePanel.getHeight() > 0) {
            sceneWaiting = false;
            scenePanel.start(true);
        }
    }

    static Callback<ConfirmAction> getCallback(final FeatureFlags page) {
        return page.callback;
    }

    static JPanel getStepsPanel(final FeatureFlags page) {
        return page.stepsPanel;
    }

    static List<Component> getStepComponents(final FeatureFlags page) {
        return page.stepComponents;
    }

    static JScrollPane getScrollPane(final FeatureFlags page) {
        return page.scrollPane;
    }

    static JComponent getDetailsPanel(final FeatureFlags page) {
        return page.detailsPanel;
    }

    static JComponent getStatusPanel(final FeatureFlags page) {
        return page.statusPanel;
    }
}
