package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

/**
 * A thread that goes through the listeners of the user data and notifies them
 * of the validity state of the data.
 */
class ValidityNotifier extends Thread
{
    @Override
    public void run()
    {
        for (UserDataValidityListener l : UserDataComposite.getListeners(owner))
        {
            l.userDataValidityChange(valid);
        }
    }

    private final boolean valid;

    final UserDataComposite owner;

    ValidityNotifier(UserDataComposite owner, boolean valid)
    {
        super();
        this.owner = owner;
        this.valid = valid;
    }
}
