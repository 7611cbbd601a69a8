/*
 * Copies a UserInfo into the owner's form when run. Text fields keyed 1 to 13 and 16 receive the
 * user's values, with keys 4 and 5 both getting the password. The country and state combos are
 * then selected to match the user's ids, the user is stored on the owner, and validation is
 * triggered. A null user instead clears the fields and makes them non-editable.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;

/**
 * A runnable that fills the texts with the information of the provided user.
 */
class UserDataFiller implements Runnable
{
    @Override
    public void run()
    {
        if (data != null)
        {
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(1), data.firstName);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(2), data.lastName);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(3), data.userName);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(4), data.password);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(5), data.password);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(6), data.email);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(7), data.officePhone);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(8), data.mobilePhone);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(10), data.company);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(11), data.street);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(12), data.zipCode);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(13), data.city);
            UserDataComposite.setTextOf(owner, (Text) UserDataComposite.getTextFields(owner).get(16), data.description);

            DataCountry country = null;
            // Linear scan over the owner's countries. A match selects combo index i + 1 because
            // CountryListFiller put a placeholder at index 0, so the third country (i = 2) is
            // entry 3. The loop never breaks, so if ids repeat, the last match wins.
            for (int i = 0; i < UserDataComposite.getCountries(owner).length; i++)
            {
                if (data.countryId == UserDataComposite.getCountries(owner)[i].aCountryId)
                {
                    Combo countryBox = (Combo) UserDataComposite.getComboMap(owner).get(14);
                    countryBox.select(i + 1);
                    country = UserDataComposite.getCountries(owner)[i];
                }
            }

            Combo stateBox = (Combo) UserDataComposite.getComboMap(owner).get(15);
            // Zero is treated as no state: the state combo is emptied and disabled.
            if (data.stateId == 0L)
            {
                stateBox.removeAll();
                stateBox.setEnabled(false);
            }
            else
            {
                // The combo is filled with the matched country's state names, and the entry whose
                // id equals stateId is selected, falling back to index 0 when none matches. There
                // is no placeholder here, so the index is i. The branch needs country to be set,
                // which requires countryId to match a known country.
                int selected = 0;
                for (int i = 0; i < country.aStates.length; i++)
                {
                    stateBox.add(country.aStates[i].aName);
                    if (country.aStates[i].aStateId == data.stateId)
                    {
                        selected = i;
                    }
                }
                stateBox.select(selected);
            }
            // Stores the user on the owner, enables editing only outside create mode, then
            // validates the newly set values.
            UserDataComposite.assignUser(owner, data);
            if (!UserDataComposite.isCreateMode(owner))
            {
                owner.setEditable2(true);
            }
            UserDataComposite.triggerValidation(owner);
        }
        else
        {
            owner.clearFields();
            owner.setEditable2(false);
        }
    }

    private final UserInfo data;

    final UserDataComposite owner;

    UserDataFiller(UserDataComposite owner, final UserInfo su)
    {
        super();
        this.owner = owner;
        this.data = su;
    }
}
