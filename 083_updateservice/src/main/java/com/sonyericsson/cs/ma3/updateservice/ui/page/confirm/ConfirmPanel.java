/*
 * Builds the install confirmation page. It shows a heading chosen from the update recommendation
 * and whether the product is a phone, a product image and name, and an explanatory text. When both
 * an update and a repair service are offered, it adds a radio choice between them. It keeps the
 * chosen service in selectedService, which proceed writes into the UpdateFlow before signalling
 * Next to the presenter. The cancel and confirm buttons are not placed in the panel; setHost hands
 * them to the host. Package listeners reach private state only through the static accessors at the
 * bottom. TEXTS holds the layout constraints, names and log keys.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import static com.sonyericsson.cs.ma3.updateservice.internal.USMessages.*;

import com.sonyericsson.cs.generic.image.ImageUtils;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.services.ServiceStatus;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogRequest;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.util.LabelFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ButtonIcon;
import com.sonyericsson.cs.ma3.updateservice.ui.components.HtmlTextPane;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

class ConfirmPanel extends BasePage {

	private static final long serialVersionUID = 1L;

	private final UsageLogger usageLogger;

	private final DialogTask dialogs;
	private final Callback<ConfirmAction> presenterCallback;
	private final ActionButton confirmButton;
	private final ActionButton cancelButton;
	private final UpdateFlow updateFlow;
	private final boolean isPhone;
	/**
	 * The service that proceed passes to the flow. Set in the constructor, by addUpdateChoice, and
	 * through setSelectedService; it can be null when the flow offers no update service and no
	 * repair service.
	 */
	private ServiceRecord selectedService;
	private static final String[] TEXTS;

	// Decodes the masked text table.
	static {
		// Fills the 17 slots in order. Step -1 writes slot 0. Steps 0 to 14 write slots 1 to 15,
		// each moving on to the next slot. Step 15 writes slot 16 and publishes the table as
		// TEXTS. Each string is XORed in place with a key picked by pos % 5 from a five-value
		// cycle, one character per phase 0 pass.
		String[] table = new String[17];
		String[] target = table;
		int slot = 0;
		String masked = "";
		int step = -1;
		decode: while (true) {
			int currentStep = step;
			char[] chars = masked.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 1;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 119;
							break;
						case 1:
							key = 74;
							break;
						case 2:
							key = 104;
							break;
						case 3:
							key = 92;
							break;
						default:
							key = 114;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					phase = 1;
					continue;
				}
				// A string is complete once pos has reached its length; the switch on the step
				// that was current then decides the next slot.
				if (limit <= pos) {
					String decoded = new String(buffer).intern();
					switch (currentStep) {
					case 0:
						target[slot] = decoded;
						target = table;
						slot = 2;
						masked = "";
						step = 1;
						continue decode;
					case 1:
						target[slot] = decoded;
						target = table;
						slot = 3;
						masked = "";
						step = 2;
						continue decode;
					case 2:
						target[slot] = decoded;
						target = table;
						slot = 4;
						masked = "";
						step = 3;
						continue decode;
					case 3:
						target[slot] = decoded;
						target = table;
						slot = 5;
						masked = "";
						step = 4;
						continue decode;
					case 4:
						target[slot] = decoded;
						target = table;
						slot = 6;
						masked = "";
						step = 5;
						continue decode;
					case 5:
						target[slot] = decoded;
						target = table;
						slot = 7;
						masked = "";
						step = 6;
						continue decode;
					case 6:
						target[slot] = decoded;
						target = table;
						slot = 8;
						masked = "";
						step = 7;
						continue decode;
					case 7:
						target[slot] = decoded;
						target = table;
						slot = 9;
						masked = "";
						step = 8;
						continue decode;
					case 8:
						target[slot] = decoded;
						target = table;
						slot = 10;
						masked = "";
						step = 9;
						continue decode;
					case 9:
						target[slot] = decoded;
						target = table;
						slot = 11;
						masked = "";
						step = 10;
						continue decode;
					case 10:
						target[slot] = decoded;
						target = table;
						slot = 12;
						masked = "";
						step = 11;
						continue decode;
					case 11:
						target[slot] = decoded;
						target = table;
						slot = 13;
						masked = "";
						step = 12;
						continue decode;
					case 12:
						target[slot] = decoded;
						target = table;
						slot = 14;
						masked = "";
						step = 13;
						continue decode;
					case 13:
						target[slot] = decoded;
						target = table;
						slot = 15;
						masked = "";
						step = 14;
						continue decode;
					case 14:
						target[slot] = decoded;
						target = table;
						slot = 16;
						masked = "";
						step = 15;
						continue decode;
					case 15:
						target[slot] = decoded;
						TEXTS = table;
						break decode;
					default:
						target[slot] = decoded;
						target = table;
						slot = 1;
						masked = "";
						step = 0;
						continue decode;
					}
				}
				phase = 0;
			}
		}
	}

	ConfirmPanel(final DialogTask dialogs, final UpdateFlow flow, final Callback<ConfirmAction> presenterCallback,
			final UsageLogger usageLogger) {
		// TEXTS is already filled here because the static initializer runs before any constructor.
		super(new MigLayout(TEXTS[13]));
		this.dialogs = dialogs;
		updateFlow = flow;
		this.presenterCallback = presenterCallback;
		this.usageLogger = usageLogger;

		final Product product = updateFlow.getProduct();
		final ServiceRecord updateService = updateFlow.getAvailableUpdateService();
		final ServiceRecord repairService = updateFlow.getAvailableRepairService();
		// A choice is offered only when both services exist; either being null falls back to a
		// single fixed service below.
		boolean useChoice = repairService != null && updateService != null;

		isPhone = product.isPhone();
		confirmButton = new ActionButton(Confirm_Install, ButtonIcon.FORWARD);
		confirmButton.setName(TEXTS[16]);

		String heading = "";
		String info = null;
		final ServiceStatus updateRecommendation = updateFlow.getUpdateRecommendation();
		// The switch throws NullPointerException on a null recommendation. A status without a case
		// leaves heading at its initial value and info null.
		switch (updateRecommendation) {
		case PRODUCT_UP_TO_DATE:
			// An up-to-date product never shows the update/reinstall choice, even when both
			// services exist.
			useChoice = false;
			if (isPhone) {
				heading = Confirm_UpToDatePhone;
				// With ConfirmPresenter.flowFlag set, phones also get the product heading, and
				// pageLoads is incremented.
				if (ConfirmPresenter.flowFlag) {
					pageLoads++;
					heading = Confirm_UpToDateProduct;
				}
			} else {
				heading = Confirm_UpToDateProduct;
			}
			info = Confirm_UpToDateInfo;
			break;
		case UPDATE_AVAILABLE:
		case UNKOWN:
			if (isPhone) {
				heading = Confirm_UpdateAvailablePhone;
				info = Confirm_UpdateAvailableInfoPhone;
			} else {
				heading = Confirm_UpdateAvailableProduct;
				info = Confirm_UpdateAvailableInfo;
			}
			break;
		}

		final JLabel headingLabel = LabelFactory.createLabel(heading, 13, ColorScheme.TEXT_COLOR, true);
		add(headingLabel, TEXTS[12]);

		final JPanel productSummary = createProductPanel(product);
		add(productSummary, TEXTS[10]);

		final WrappedTextArea textLabel = new WrappedTextArea();
		add(textLabel, TEXTS[11]);

		// The labelled block lets the choice branch skip the single-service setup when
		// ConfirmPresenter.flowFlag is false. With the flag set, the choice branch continues and
		// its text and selection are replaced.
		choice: {
			if (useChoice) {
				textLabel.setText(Confirm_SelectType);
				addUpdateChoice(updateService, repairService);
				if (!ConfirmPresenter.flowFlag) {
					break choice;
				}
			}
			textLabel.setText(info);
			// With a repair service the selection is repair, and phones get the data-lost notice.
			// Under ConfirmPresenter.flowFlag, the update service replaces it and a second,
			// not-lost notice is added.
			if (repairService != null) {
				selectedService = repairService;
				addUserDataNotice(true);
				if (ConfirmPresenter.flowFlag) {
					selectedService = updateService;
					addUserDataNotice(false);
				}
			} else {
				// With no repair service the update service is used; it may itself be null.
				selectedService = updateService;
				addUserDataNotice(false);
			}
		}

		final ReleaseNotes releaseNotes = updateFlow.getReleaseNotes();
		if (releaseNotes != null) {
			final ActionButton releaseNotesButton = new ActionButton(
					ReleaseNotes_ReleaseNotes, ButtonIcon.FORWARD);
			releaseNotesButton.addActionListener(new ReleaseNotesListener(this, releaseNotes));

			add(releaseNotesButton, TEXTS[4]);
			// The release notes are logged here under two keys, and ReleaseNotesTask is queued on
			// the dialog executor, before the user presses the button.
			this.usageLogger.logUsage(TEXTS[14], TEXTS[15]);

			this.dialogs.execute(new ReleaseNotesTask(releaseNotes, this.usageLogger));
		}
		cancelButton = new ActionButton(Button_Cancel, ButtonIcon.STOP);
		cancelButton.setName(TEXTS[9]);
		// The cancel listener gets the update service, not the currently selected one.
		cancelButton.addActionListener(new CancelListener(this, updateService));
		// Listeners are attached last, after selectedService has its initial value.
		confirmButton.addActionListener(new InstallListener(this));
	}

	private JPanel createProductPanel(final Product product) {
		// Holds the product image and name, both added with the same constraint TEXTS[0].
		final JPanel productSummary = new JPanel(new MigLayout(TEXTS[1]));
		productSummary.setOpaque(false);

		final JLabel image = new JLabel();
		final URL imageUrl = product.getImageUrl();
		try {
			// The image is loaded synchronously from the product URL and reflected with factor
			// 1.3f. An IOException returns the panel with neither image nor name.
			BufferedImage originalImage = ImageIO.read(imageUrl);
			final BufferedImage grayImage = ImageUtils.reflect(originalImage, ColorScheme.IMAGE_COLOR, 1.3f);
			image.setIcon(new ImageIcon(grayImage));
		} catch (final IOException e) {
			return productSummary;
		}
		productSummary.add(image, TEXTS[0]);

		final JLabel text = LabelFactory.createLabel(product.getProductName(),
				12, ColorScheme.TEXT_COLOR, true);
		productSummary.add(text, TEXTS[0]);
		return productSummary;
	}

	/**
	 * Adds two radio buttons, each with its description and a phone-only data notice: not-lost for
	 * update, lost for reinstall. The ButtonGroup makes them mutually exclusive.
	 */
	private void addUpdateChoice(final ServiceRecord updateService, final ServiceRecord repairService) {
		final JRadioButton updateButton = new JRadioButton(Confirm_Update);
		final JRadioButton reinstallButton = new JRadioButton(Confirm_Reinstall);
		updateButton.setFont(FontFactory.createFont(13));
		updateButton.setForeground(ColorScheme.TEXT_COLOR);
		reinstallButton.setFont(FontFactory.createFont(13));
		reinstallButton.setForeground(ColorScheme.TEXT_COLOR);
		add(updateButton, TEXTS[6]);
		add(new WrappedTextArea(Confirm_ChoiceUpdateInfo), TEXTS[5]);
		addUserDataNotice(false);
		add(reinstallButton, TEXTS[4]);
		add(new WrappedTextArea(Confirm_ChoiceUpdateResetInfo), TEXTS[5]);
		addUserDataNotice(true);
		final ButtonGroup group = new ButtonGroup();
		group.add(updateButton);
		group.add(reinstallButton);
		// The listener receives both services and the update button, so it can tell the two radio
		// buttons apart.
		final ServiceChoiceListener listener = new ServiceChoiceListener(this, updateButton, updateService,
				repairService);
		updateButton.addActionListener(listener);
		reinstallButton.addActionListener(listener);

		// Selecting update and setting selectedService together keeps the initial selection
		// matching the visible radio button.
		updateButton.setSelected(true);
		selectedService = updateService;
	}

	private void addUserDataNotice(boolean isVisible) {
		// Non-phone products get no notice at all.
		if (isPhone) {
			// true picks the data-lost text and false the not-lost text. ConfirmPresenter.flowFlag
			// forces the not-lost text.
			String text = isVisible ? Confirm_UserDataLost : Confirm_UserDataNotLost;

			if (ConfirmPresenter.flowFlag) {
				text = Confirm_UserDataNotLost;
			}

			final HtmlTextPane textPane = new HtmlTextPane(text);
			textPane.addHyperlinkListener(new UserDataLinkListener(this));
			add(textPane, TEXTS[7]);
		}
	}

	@Override
	public void setHost(final PageHost host) {
		// Registers the page header with PageState.Confirm and an icon loaded from TEXTS[2]. The
		// buttons built in the constructor are placed in the host here.
		host.showMessage(ImageLoader.loadIcon(TEXTS[2]), Confirm_ConfirmInstallation, "",
				PageState.Confirm);
		host.addButtons(cancelButton, confirmButton);
		// Focus starts on cancel rather than confirm.
		cancelButton.requestFocusInWindow();
	}

	@Override
	public String getTitle() {
		return TEXTS[3];
	}

	/**
	 * Shows a yes/no dialog through the dialog executor. A new thread named TEXTS[8] waits on the
	 * returned Future through ConfirmDialogTask, so the caller returns at once.
	 */
	private void askConfirmation() {
		final DialogRequest request = new DialogRequest(Confirm_PopUpConfirmTitle,
				Confirm_PopUpConfirmInfo, Button_Yes, Button_No);
		final Future result = dialogs.execute(request);

		final Thread t = new Thread(new ConfirmDialogTask(this, result), TEXTS[8]);
		t.start();
	}

	private void proceed() {
		// The flow must hold the selection before Next is signalled, because the presenter
		// callback follows straight after.
		updateFlow.setSelectedService(selectedService);
		presenterCallback.callback(ConfirmAction.Next);
	}

	// Accessors used by the listeners of this page.
	static UsageLogger getUsageLogger(ConfirmPanel panel) {
		return panel.usageLogger;
	}

	static DialogTask getDialogs(ConfirmPanel panel) {
		return panel.dialogs;
	}

	/**
	 * Returns the callback without its ConfirmAction type argument.
	 */
	static Callback getPresenterCallback(ConfirmPanel panel) {
		return panel.presenterCallback;
	}

	static ServiceRecord getSelectedService(ConfirmPanel panel) {
		return panel.selectedService;
	}

	static boolean isPhone(ConfirmPanel panel) {
		return panel.isPhone;
	}

	static void askConfirmationOf(ConfirmPanel panel) {
		panel.askConfirmation();
	}

	static void proceedOf(ConfirmPanel panel) {
		panel.proceed();
	}

	/**
	 * Changes only the panel field; the flow is updated later by proceed.
	 */
	static void setSelectedService(ConfirmPanel panel, ServiceRecord service) {
		panel.selectedService = service;
	}
}
