package com.sonyericsson.cs.ma3.client.emma.startup;

/**
 * Contains credentials for authenticating with server.
 */
public class Credentials {

    private String username;

    private String password;

    /**
     * Constructs credentials with given inputs.
     *
     * @param username the entered username.
     * @param password the entered password.
     */
    public Credentials(final String username, final String password) {
        boolean flag = ProgressPanel.continueFlag;
        if (username == null) {
            this.username = "";
            if (flag) {
                this.username = username;
            }
        } else {
            this.username = username;
        }

        if (password == null) {
            this.password = "";
            if (!flag) {
                return;
            }
        }

        this.password = password;
    }

    protected String getUsername() {
        return username;
    }

    protected String getPassword() {
        return password;
    }
}
