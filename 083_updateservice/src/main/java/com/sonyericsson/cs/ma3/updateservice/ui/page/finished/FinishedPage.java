/*
 * Builds the last page of an update run and picks its title, step messages, buttons and product
 * image from the flow's UpdateResult, failure reason, product type and the
 * FinishedPresenter.legacyFlow switch. The constructor lays out the components, wires both buttons
 * to the shared navigator and then calls refresh to fill in the texts. setHost later gives the
 * host window its heading and both buttons. startUpdateMore runs the play-now dialog through the
 * DialogTask and hands its Future to a background InstallTask, which reads this page's mediator to
 * show the thank-you dialog.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import com.sonyericsson.cs.generic.image.ImageUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.install.InstallAdapter;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.core.usage.UsageLogger;
import com.sonyericsson.cs.ma3.updateservice.internal.USMessages;
import com.sonyericsson.cs.ma3.updateservice.model.Callback;
import com.sonyericsson.cs.ma3.updateservice.model.ConfirmAction;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFailureReason;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.DialogTask;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.util.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.util.HyperlinkHandler;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ImageLoader;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ButtonIcon;
import com.sonyericsson.cs.ma3.updateservice.ui.components.HtmlTextPane;
import com.sonyericsson.cs.ma3.updateservice.ui.components.MessagePanel;
import com.sonyericsson.cs.ma3.updateservice.ui.components.WrappedTextArea;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

class FinishedPage extends BasePage {

	private static final long serialVersionUID = 1L;
	private static LoggerInterface log;
	/**
	 * Table of component names, layout constraints, icon names, the thread name and the log prefix
	 * used below; the static initializer fills it before any instance exists, and every use reads
	 * a fixed index.
	 */
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("") };
		log = LoggingHandler.createLogger();
	}

	// Strings are stored XOR-encoded and decoded once when the class is loaded.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			// The key cycles through five values by position, so index 7 gives 7 % 5 = 2 and key
			// 73; since XOR is its own inverse, running the loop twice returns the input.
			switch (index % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 90;
				break;
			default:
				key = 120;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars).intern();
	}

	private final UpdateResult updateResult;
	private final ActionButton exitButton;
	private final ActionButton updateMoreButton;
	private final DialogTask mediator;
	private JTextArea titleText;
	/**
	 * True after a failure or when the flow supports more than one update; refresh uses it to
	 * decide whether the update-more button is visible.
	 */
	private final boolean canUpdateMore;
	private final boolean isPhone;
	private final MessagePanel stepList;
	private final JLabel iconLabel;
	private Callback<ConfirmAction> navigator;

	FinishedPage(Callback<ConfirmAction> navigator, UpdateFlow flow, DialogTask mediator, UsageLogger usageLogger) {
		super(new MigLayout(strings[7]));
		this.navigator = navigator;
		this.mediator = mediator;
		this.updateResult = flow.getUpdateResult();
		this.isPhone = flow.getProduct().isPhone();
		this.canUpdateMore = updateResult == UpdateResult.UpdateFailed
				|| flow.isMultpleUpdatesSupported();

		iconLabel = new JLabel();

		titleText = new WrappedTextArea();
		titleText.setName(strings[12]);
		titleText.setFont(FontFactory.getFont(14));

		stepList = new MessagePanel();

		add(titleText, strings[8]);
		add(iconLabel, strings[13]);
		add(stepList, strings[6]);

		ReleaseNotes releaseNotes = flow.getReleaseNotes();
		// Release notes are added only for a successful update whose text is non-null, and the
		// help link only for UpdateFailed, so at most one of the two is added; under legacyFlow
		// the success branch also increments the shared BasePage.pageLoads counter.
		notes: {
			if ((releaseNotes != null)
					&& (releaseNotes.getText() != null)
					&& (updateResult == UpdateResult.UpdateSuccessful)) {
				WrappedTextArea updateReleaseNotesText = new WrappedTextArea(releaseNotes.getText());
				add(updateReleaseNotesText, strings[11]);
				if (!FinishedPresenter.legacyFlow) {
					break notes;
				}
				BasePage.pageLoads++;
			}
			if (updateResult == UpdateResult.UpdateFailed) {
				JTextPane helpLink = buildHelpLink(usageLogger);
				add(helpLink, strings[10]);
			}
		}

		exitButton = new ActionButton(USMessages.Button_Exit, ButtonIcon.STOP);
		exitButton.setName(strings[9]);
		// The exit button sends ConfirmAction.Next and the update-more button sends
		// ConfirmAction.Back, both through the navigator passed in.
		exitButton.addActionListener(new NextListener(this));

		updateMoreButton = new ActionButton(USMessages.Button_UpdateMore, ButtonIcon.FORWARD);
		updateMoreButton.setName(strings[14]);
		updateMoreButton.addActionListener(new BackListener(this));

		// This call must come after both buttons exist, because refresh sets the update-more
		// button's visibility and label.
		refresh(flow);
	}


	/**
	 * The handler reports link clicks to the usage logger under a fixed key from the table, and
	 * the pane is made non-focusable so keyboard focus traversal skips it.
	 */
	private JTextPane buildHelpLink(final UsageLogger usageLogger) {
		JTextPane moreLink = new HtmlTextPane(USMessages.Finished_MoreHelp, ColorScheme.LINK);
		HyperlinkHandler listener = new HyperlinkHandler();
		listener.setUsageListener(usageLogger, strings[1]);
		moreLink.addHyperlinkListener(listener);
		moreLink.setFocusable(false);
		return moreLink;
	}

	/**
	 * When legacyFlow is false, each case stops after setting its own texts. When legacyFlow is
	 * true, the cases fall through, so UpdateSuccessful also runs the UpdateFailed and NoUpdates
	 * blocks, and the texts from their later setText and setMessages calls are the ones that
	 * remain.
	 */
	private void refresh(UpdateFlow flow) {
		URL imageURL = flow.getProduct().getImageUrl();
		updateMoreButton.setVisible(canUpdateMore);
		switch (updateResult) {
		case UpdateSuccessful:
			titleText.setText(USMessages.Finished_InstallationSuccessful);
			List steps = flow.getUpdateProcedure().getConnectSteps();
			stepList.setMessageList(steps);
			if (!FinishedPresenter.legacyFlow) {
				break;
			}
			// fall through
		case UpdateFailed:
			// PRODUCT_DISCONNECTED without legacyFlow gives the phone-lost or product-lost key,
			// depending on the product type. DOWNLOAD_FAILED gives the download-error key unless
			// legacyFlow is set. Any other reason, and PRODUCT_DISCONNECTED under legacyFlow,
			// keeps the generic failed key.
			UpdateFailureReason restoreFailureReason = flow.getUpdateFailureReason();
			String errorKey = USMessages.Finished_InstallationFailed;
			if (restoreFailureReason == UpdateFailureReason.PRODUCT_DISCONNECTED && !FinishedPresenter.legacyFlow) {
				errorKey = isPhone ? USMessages.Finished_InstallationFailedPhoneLost
						: USMessages.Finished_InstallationFailedProductLost;
			} else if (restoreFailureReason == UpdateFailureReason.DOWNLOAD_FAILED) {
				errorKey = USMessages.Finished_InstallationFailed;
				if (!FinishedPresenter.legacyFlow) {
					errorKey = USMessages.Finished_InstallationFailedDownloadError;
				}
			}
			titleText.setText(errorKey);
			// Phones get the phone retry text unless legacyFlow is set, in which case the product
			// retry text replaces it; other products always get the product retry text.
			if (isPhone) {
				stepList.setMessages(USMessages.Finished_InstallationFailedRetryPhone);
				if (FinishedPresenter.legacyFlow) {
					stepList.setMessages(USMessages.Finished_InstallationFailedRetryProduct);
				}
			} else {
				stepList.setMessages(USMessages.Finished_InstallationFailedRetryProduct);
			}
			// On failure the update-more button acts as the retry button; it is visible because
			// canUpdateMore is true for every failure.
			updateMoreButton.setText(USMessages.Button_Retry);
			if (!FinishedPresenter.legacyFlow) {
				break;
			}
			// fall through
		case NoUpdates:
			String noUpdatesKey;
			if (isPhone) {
				noUpdatesKey = USMessages.Finished_NoUpdatesPhone;
				titleText.setText(noUpdatesKey);
				String noUpdatesInfoKey = USMessages.Finished_NoUpdatesInfoPhone;
				stepList.setMessages(noUpdatesInfoKey);
				if (FinishedPresenter.legacyFlow) {
					noUpdatesKey = USMessages.Finished_NoUpdatesProduct;
					titleText.setText(noUpdatesKey);
					noUpdatesInfoKey = USMessages.Finished_NoUpdatesInfoProduct;
					stepList.setMessages(noUpdatesInfoKey);
				}
			} else {
				noUpdatesKey = USMessages.Finished_NoUpdatesProduct;
				titleText.setText(noUpdatesKey);
				noUpdatesKey = USMessages.Finished_NoUpdatesInfoProduct;
				stepList.setMessages(noUpdatesKey);
			}
			break;
		default:
			break;
		}

		// If the product image cannot be read, the exception message is logged at debug level and
		// the label keeps no icon; the page is still built.
		try {
			BufferedImage originalImage = ImageIO.read(imageURL);
			BufferedImage cookedImage = ImageUtils.reflect(originalImage, ColorScheme.IMAGE_BACKGROUND, 1.3f);
			iconLabel.setIcon(new ImageIcon(cookedImage));
		} catch (IOException e) {
			log.debug(new StringBuilder(strings[4]).append(e.getMessage()).toString());
		}
	}

	@Override
	public void setHost(PageHost hostWindow) {
		String titleKey = "";
		String messageKey = "";
		ImageIcon icon = null;

		switch (updateResult) {
		case NoUpdates:
			titleKey = USMessages.Finished_Finished;
			icon = ImageLoader.loadIcon(strings[2]);

			break;
		case UpdateFailed:
			titleKey = USMessages.Finished_UpdateFailed;
			icon = ImageLoader.loadIcon(strings[3]);

			break;
		case UpdateSuccessful:

			titleKey = USMessages.UpdateCompleted;
			if (isPhone) {
				messageKey = USMessages.Finished_PhoneUpdated;
				if (FinishedPresenter.legacyFlow) {
					messageKey = USMessages.Finished_ProductUpdated;
				}
			} else {
				messageKey = USMessages.Finished_ProductUpdated;
			}
			icon = ImageLoader.loadIcon(strings[2]);
			break;
		default:
			break;
		}

		hostWindow.showMessage(icon, titleKey, messageKey, PageState.Finished);
		hostWindow.addButtons(updateMoreButton, exitButton);

		updateMoreButton.requestFocusInWindow();
	}

	@Override
	public String getTitle() {
		return strings[0];
	}

	/**
	 * Future.get blocks until the play-now dialog finishes, so the wait runs in InstallTask on a
	 * new named thread and not on the calling thread.
	 */
	public void startUpdateMore(InstallAdapter callback) {
		PlayNowDialog dialog = new PlayNowDialog(callback);
		Future installFuture = mediator.execute(dialog);
		Thread t = new Thread(new InstallTask(this, installFuture, callback), strings[5]);
		t.start();
	}

	// Accessors used by the listener and task classes of this package.
	static Callback getNavigator(FinishedPage page) {
		return page.navigator;
	}

	/**
	 * InstallTask reads this to show the thank-you dialog through the same DialogTask that ran the
	 * play-now dialog.
	 */
	static DialogTask getMediator(FinishedPage page) {
		return page.mediator;
	}
}
