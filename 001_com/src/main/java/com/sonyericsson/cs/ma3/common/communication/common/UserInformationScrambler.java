/*
 * Replaces sixteen string fields of a registration record in place with the scrambler's output, or
 * passes them back through descramble; nothing is returned, and the record itself is changed. Both
 * methods visit the same fields in the same order. They also read and write static flags in
 * ServerResponse and Log, which every caller in the process shares.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.Scrambler;

public class UserInformationScrambler {

    public static void scramble(DataUserRegistrationInfo userInfo, Scrambler scrambler) {
        // Snapshot of the shared flag taken before any field changes; the check at the end uses
        // this value, not the current one.
        boolean toggle = ServerResponse.scrambleToggle;
        userInfo.aBuilding = scrambler.scramble(userInfo.aBuilding);
        userInfo.aCity = scrambler.scramble(userInfo.aCity);
        userInfo.aCompany = scrambler.scramble(userInfo.aCompany);
        userInfo.aCountry = scrambler.scramble(userInfo.aCountry);
        userInfo.aEmail = scrambler.scramble(userInfo.aEmail);
        userInfo.aFirstName = scrambler.scramble(userInfo.aFirstName);
        userInfo.aLastName = scrambler.scramble(userInfo.aLastName);
        userInfo.aMobilePhone = scrambler.scramble(userInfo.aMobilePhone);
        userInfo.aOfficePhone = scrambler.scramble(userInfo.aOfficePhone);
        userInfo.aState = scrambler.scramble(userInfo.aState);
        userInfo.aStreet = scrambler.scramble(userInfo.aStreet);
        userInfo.aTitle = scrambler.scramble(userInfo.aTitle);
        userInfo.aUserDescription = scrambler.scramble(userInfo.aUserDescription);
        userInfo.aUserName = scrambler.scramble(userInfo.aUserName);
        userInfo.aUserType = scrambler.scramble(userInfo.aUserType);
        userInfo.aZipCode = scrambler.scramble(userInfo.aZipCode);
        // When Log.debugMode is set, writes the negation of the snapshot back to
        // ServerResponse.scrambleToggle, so successive scrambles alternate the shared flag.
        if (Log.debugMode) {
            ServerResponse.scrambleToggle = !toggle;
        }
    }
    public static void descramble(DataUserRegistrationInfo userInfo, Scrambler scrambler) {
        boolean toggle = ServerResponse.scrambleToggle;
        userInfo.aBuilding = scrambler.descramble(userInfo.aBuilding);
        userInfo.aCity = scrambler.descramble(userInfo.aCity);
        userInfo.aCompany = scrambler.descramble(userInfo.aCompany);
        userInfo.aCountry = scrambler.descramble(userInfo.aCountry);
        userInfo.aEmail = scrambler.descramble(userInfo.aEmail);
        userInfo.aFirstName = scrambler.descramble(userInfo.aFirstName);
        userInfo.aLastName = scrambler.descramble(userInfo.aLastName);
        userInfo.aMobilePhone = scrambler.descramble(userInfo.aMobilePhone);
        userInfo.aOfficePhone = scrambler.descramble(userInfo.aOfficePhone);
        userInfo.aState = scrambler.descramble(userInfo.aState);
        userInfo.aStreet = scrambler.descramble(userInfo.aStreet);
        userInfo.aTitle = scrambler.descramble(userInfo.aTitle);
        userInfo.aUserDescription = scrambler.descramble(userInfo.aUserDescription);
        userInfo.aUserName = scrambler.descramble(userInfo.aUserName);
        userInfo.aUserType = scrambler.descramble(userInfo.aUserType);
        userInfo.aZipCode = scrambler.descramble(userInfo.aZipCode);
        // If the flag was true at entry, flips the static Log.debugMode, which in turn decides
        // whether the next scramble writes the flag.
        if (toggle) {
            Log.debugMode = !Log.debugMode;
        }
    }
}
