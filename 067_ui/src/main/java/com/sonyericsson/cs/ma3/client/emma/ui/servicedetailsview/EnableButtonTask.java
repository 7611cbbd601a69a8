/*
 * Makes sure the controller's action button exists, recreating it through the button group when it
 * is missing or disposed, and then syncs its enabled state with the controller's flags.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class EnableButtonTask implements Runnable {
	private final static String resourceKey = decode("");

	final ServiceDetailsController panel;

	EnableButtonTask(ServiceDetailsController controller) {
		this.panel = controller;
	}

	// The key is stored XOR-encoded with a five-value rolling key.
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 73;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 27;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public void run() {
		if (panel.getButton() == null || panel.getButton().isDisposed()) {
			panel.setButton(panel.getButtonGroup().createButton(resourceKey));
			panel.getButton().setEnabled(panel.enabled);
			// Only a freshly created button gets the listener, so repeated runs do not stack
			// listeners on the same button.
			panel.getButton().addSelectionListener(new ActionButtonListener(this));
		}

		// Runs on every call, so a stopped controller leaves the button disabled even when enabled
		// is true.
		panel.getButton().setEnabled(panel.enabled && !panel.isStopped());
	}
}
