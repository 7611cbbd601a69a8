package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;
import com.sonyericsson.cs.ma3.serviceclient.data.CountryListData;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Edit the user's account: the form shows each value of the account in its own field, and what it sends back is
 * the same account (an unchanged password is not sent). Opens an SWT shell (run under xvfb-run).
 */
class UserDataCompositeTest {

    @Test
    void formShowsTheAccountAndSendsTheSameBack() {
        Display display = Display.getDefault();
        new Activator() {
            @Override
            public Image getImage(String key) {
                return null; // no bundle outside the running workbench: the form's icons stay blank
            }
        };
        Shell shell = new Shell(display);
        try {
            CountryListData countryData = new CountryListData();
            countryData.countries = new DataCountry[] { new DataCountry(46L, "Sweden", new DataState[0]) };
            UserDataComposite form = new UserDataComposite(shell, countryData, true, false);
            UserInfo user = new UserInfo();
            user.firstName = "Anna";
            user.lastName = "Berg";
            user.userName = "aberg";
            user.password = "secret1";
            user.email = "anna@example.com";
            user.officePhone = "0101";
            user.mobilePhone = "0702";
            user.company = "Repair Ltd";
            user.street = "Main Street 1";
            user.zipCode = "12345";
            user.city = "Lund";
            user.description = "shop";
            user.countryId = 46L;
            form.setUser(user);
            while (display.readAndDispatch()) {
                // run the queued country list and form fill
            }
            UserInfo sent = form.collectUser();
            assertEquals("Anna", sent.firstName);
            assertEquals("Berg", sent.lastName);
            assertEquals("aberg", sent.userName);
            assertEquals("anna@example.com", sent.email);
            assertEquals("0101", sent.officePhone);
            assertEquals("0702", sent.mobilePhone);
            assertEquals("Repair Ltd", sent.company);
            assertEquals("Main Street 1", sent.street);
            assertEquals("12345", sent.zipCode);
            assertEquals("Lund", sent.city);
            assertEquals("shop", sent.description);
            assertEquals(46L, sent.countryId);
            assertNull(sent.password);
        } finally {
            shell.dispose();
        }
    }
}
