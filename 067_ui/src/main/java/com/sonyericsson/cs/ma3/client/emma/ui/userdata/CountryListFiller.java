/*
 * Fills the country combo (key 14 of the owner's combo map) with a placeholder entry followed by
 * each country's name, selects the placeholder, and disables the state combo (key 15).
 */
package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;

import org.eclipse.swt.widgets.Combo;

/**
 * A runnable that fills in the country list with all available countries.
 */
class CountryListFiller implements Runnable
{
    @Override
    public void run()
    {
        Combo stateBox = (Combo) UserDataComposite.getComboMap(owner).get(15);
        stateBox.setEnabled(false);

        Combo countryBox = (Combo) UserDataComposite.getComboMap(owner).get(14);
        countryBox.add(Messages.UserDataComposite_SelectOne);
        // Country names start at index 1 because the placeholder holds index 0. UserDataFiller
        // relies on this offset when it selects i + 1.
        for (DataCountry country : UserDataComposite.getCountries(owner))
        {
            countryBox.add(country.aName);
        }
        countryBox.select(0);
    }

    final UserDataComposite owner;

    CountryListFiller(UserDataComposite owner)
    {
        super();
        this.owner = owner;
    }
}
