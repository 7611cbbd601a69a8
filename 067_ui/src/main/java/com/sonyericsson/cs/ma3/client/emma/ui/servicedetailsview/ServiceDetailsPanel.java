/*
 * Renders one pending choice as a bold title, a type icon, a wrapping description, radio buttons
 * for SELECT choices and, for service state items, an auto-service checkbox. showService fills
 * these from the model and wires the shared ButtonGroupComposite. reset disposes what showService
 * created so the panel can be reused, and update refreshes only the description. Each widget is
 * tagged through WidgetData with the context key.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ChoiceType;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution.ServiceState;
import com.sonyericsson.cs.ma3.client.emma.ui.service.ServiceStateItem;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ServiceDetailsPanel extends Composite {

	private PendingChoice serviceModel;
	private final Composite buttonArea;
	private final ArrayList<Button> buttons;
	private ButtonGroupComposite promptHandler;
	private final String contextKey;
	private final FormToolkit toolkit;
	private final Label iconLabel;
	private final ImageRegistry imageRegistry;
	private AutoServiceSelectionCheckbox autoServiceSelection;
	private String lastDescription;
	private final Label titleLabel;
	private final Label descriptionLabel;
	/**
	 * Lookup strings used by fixed index: 0 to 4 are image registry keys, 5 and 6 tag radio
	 * buttons, 7, 8 and 10 tag labels, and 9 names the bold font.
	 */
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };
	private static Logger logger = LoggerFactory.getLogger();

	protected ServiceDetailsPanel(final FormToolkit toolkit,
			final Composite container, final ImageRegistry imageRegistry,
			final String contextKey) {
		super(container, SWT.NONE);

		setBackground(container.getBackground());

		this.contextKey = contextKey;
		this.imageRegistry = imageRegistry;

		this.toolkit = toolkit;
		buttons = new ArrayList<Button>();

		setLayout(new FormLayout());

		titleLabel = toolkit
				.createLabel(this, "");
		Font bold = JFaceResources.getFontRegistry().getBold(
				STRINGS[9]);
		titleLabel.setFont(bold);
		WidgetData.setDataWithPrefix(titleLabel, this.contextKey,
				STRINGS[10]);

		iconLabel = toolkit.createLabel(this, "");
		WidgetData.setDataWithPrefix(iconLabel, this.contextKey, STRINGS[8]);

		descriptionLabel = toolkit.createLabel(this, "", SWT.WRAP);
		WidgetData.setDataWithPrefix(descriptionLabel, this.contextKey,
				STRINGS[7]);

		buttonArea = toolkit.createComposite(this);
		buttonArea.setLayout(new RowLayout(SWT.VERTICAL));

		// The title sits at the top, right of the icon. The 50x50 icon sits below the title on the
		// left. The description and then the button column follow below, right of the icon, and
		// both stretch to 10 pixels from the right edge.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(iconLabel, 10);
		titleLabel.setLayoutData(data);

		data = new FormData(50, 50);
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(titleLabel, 10);
		iconLabel.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(titleLabel, 10);
		data.left = new FormAttachment(iconLabel, 10);
		data.right = new FormAttachment(100, -10);
		descriptionLabel.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(descriptionLabel, 10);
		data.left = new FormAttachment(iconLabel, 10);
		data.right = new FormAttachment(100, -10);
		buttonArea.setLayoutData(data);
	}

	// Strings are stored XOR-encoded with a five-value rolling key.
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 90;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public void showService(final PendingChoice serviceModel,
			final ButtonGroupComposite promptHandler) {
		this.serviceModel = serviceModel;
		this.promptHandler = promptHandler;
		// The model's key becomes the title and its label becomes the description.
		titleLabel.setText(serviceModel.getKey());
		setDescription(serviceModel.getLabel());
		updateIcon(serviceModel.getType());
		// Only SELECT choices get radio buttons and an OK/Cancel pair; other types are handed to
		// the prompt handler to bind.
		if (serviceModel.getType() == ChoiceType.SELECT) {
			createButtons();
			String ok = Messages.PromptUI_Ok;
			String cancel = Messages.PromptUI_Cancel;
			Button[] buttons = promptHandler.createButtons(new String[] { ok, cancel },
					ok);
			// The returned array is read in the order the labels were given: index 0 is OK and
			// index 1 is Cancel.
			final Button okButton = buttons[0];
			okButton.addSelectionListener(new OkButtonListener(this, serviceModel));
			final Button cancelButton = buttons[1];
			cancelButton.addSelectionListener(new CancelButtonListener(this, serviceModel, cancel));
		} else {
			promptHandler.bind(serviceModel);
		}
		// Only service state items get the checkbox, and showAutoService itself skips user-aborted
		// ones.
		if (serviceModel instanceof ServiceStateItem) {
			showAutoService((ServiceStateItem) serviceModel);
		}
		// A relayout is needed so the newly added buttons and checkbox get positions.
		layout();
	}

	/**
	 * Adds one radio button per option and selects the first option equal to the default value,
	 * falling back to the first button. With options A, B, B and default B, only the first B is
	 * selected; with default C, A is selected. Buttons accumulate in the list until clearButtons
	 * runs.
	 */
	private void createButtons() {
		String defaultName = null;
		for (String name : serviceModel.getOptions()) {
			Button b = toolkit.createButton(buttonArea, name, SWT.RADIO);
			b.setText(name);
			b.setFont(JFaceResources.getDialogFont());

			WidgetData.setDataWithPrefix(b, contextKey, STRINGS[5], name,
					STRINGS[6]);
			if (defaultName == null && name.equals(serviceModel.getDefaultValue())) {
				b.setSelection(true);
				defaultName = name;
			}

			buttons.add(b);
		}
		if (defaultName == null && !buttons.isEmpty()) {
			buttons.get(0).setSelection(true);
		}
		buttonArea.pack();
	}

	void clearButtons() {
		// The empty check skips a needless relayout when there is nothing to dispose.
		if (!buttons.isEmpty()){
			for (final Button button : buttons) {
				button.dispose();
			}
			buttons.clear();
			buttonArea.layout();
		}
	}

	@SuppressWarnings("incomplete-switch")
	void updateIcon(final ChoiceType idealType) {
		// Types not listed leave the previous icon in place; ALERT and SELECT share one image.
		switch (idealType) {
		case ALERT:
		case SELECT:
			iconLabel.setImage(imageRegistry.get(STRINGS[3]));
			break;
		case CONTINUE:
			iconLabel.setImage(imageRegistry.get(STRINGS[1]));
			break;
		case COMPLETED_SUCCESSFULLY:
			iconLabel.setImage(imageRegistry.get(STRINGS[0]));
			break;
		case USER_ABORTED:
			iconLabel.setImage(imageRegistry.get(STRINGS[2]));
			break;
		case FAILED:
			iconLabel.setImage(imageRegistry.get(STRINGS[4]));
			break;
		}
	}

	/**
	 * This must follow a showService because promptHandler is dereferenced. It removes the radio
	 * buttons, the prompt handler's buttons and the checkbox, then drops the model.
	 */
	public void reset() {
		clearButtons();
		promptHandler.clearButtons();

		if (null != autoServiceSelection) {
			autoServiceSelection.dispose();
			autoServiceSelection = null;
		}
		serviceModel = null;
	}

	void showAutoService(ServiceStateItem stateItem) {
		if (ServiceState.USER_ABORTED == stateItem.getState()){
			return;
		}
		// A fresh checkbox is created on each call; reset is what disposes it.
		autoServiceSelection = new AutoServiceSelectionCheckbox(this);
		ConnectorElement connector = stateItem.getConnector();
		ItemDetails executedService = connector.getLastExecutedService();
		// The connector's last executed service, if any, is bound into its configuration, and that
		// binding decides whether the box shows.
		autoServiceSelection.setConnectorAndService(connector,
				executedService);
		FormData data = new FormData();
		// Anchored 10 pixels in from the bottom-left and stretched to the right edge.
		data.left = new FormAttachment(0, 10);
		data.bottom = new FormAttachment(100, -10);
		data.right = new FormAttachment(100, -10);
		autoServiceSelection.setLayoutData(data);
	}

	private void setDescription(final String description) {
		// A null description is shown and stored as an empty string, so lastDescription is
		// non-null after any call.
		final String text = description == null ? "" : description;
		descriptionLabel.setText(text);
		lastDescription = text;
	}

	@Override
	public void update() {
		String newDescription = serviceModel.getLabel();
		// Only changed text reaches the label. This needs serviceModel still set and a non-null
		// label.
		if (!newDescription.equals(lastDescription)) {
			setDescription(newDescription);
		}
	}

	static ArrayList<Button> getButtons(final ServiceDetailsPanel panel) {
		// Returns the live list rather than a copy.
		return panel.buttons;
	}
}
