/*
 * Shows or hides the login page's error line: null hides it, while any other text is displayed,
 * the password field is cleared and focus returns to the page.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

class ShowMessageTask implements Runnable {

    final LoginComposite page;

    private final String message;

    ShowMessageTask(LoginComposite page, String message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        if (message == null) {
            page.setErrorVisible(false);
            page.layout(true);
        } else {
            LoginComposite.getErrorLabel(page).setText(message);
            page.setErrorVisible(true);
            LoginComposite.getPasswordField(page).setText("");
            page.setFocus();
            page.layout(true);
        }
    }

}
