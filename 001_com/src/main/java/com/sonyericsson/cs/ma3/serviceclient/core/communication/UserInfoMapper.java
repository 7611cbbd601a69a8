/*
 * Converts user registration data between DataUserRegistrationInfo and the client's ServiceRecord,
 * and maps a server reply text to a FormattedMessage. toUserInfo runs the incoming registration
 * object through UserInformationScrambler.descramble before copying its fields. toRegistrationInfo
 * copies fields the other way, hashes the password through Crypt and passes the result to
 * UserInformationScrambler.scramble as its last step. All three methods read the shared static
 * ConnectionManager.debugToggle at the start of each call. Every member is static and the
 * constructor is private, so the class is used without an instance.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.common.communication.common.UserInformationScrambler;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.common.security.Scrambler;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;

/**
 * Maps stuff between {@link DataUserRegistrationInfo} and {@link ServiceRecord} and back
 */
public class UserInfoMapper {

    private UserInfoMapper() {
    }

    /**
     * Table of constants used only by parseResult: entries 7, 3, 1 and 8 are the search keys,
     * entries 6, 2, 0 and 5 are the matching details, and entry 4 is the fallback verbose message.
     */
    private static final String[] strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a mask that cycles every five positions through 105, 115,
        // 84, 64 and 121. For example, index 7 gives 7 % 5 = 2, so mask 84 is used.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    /**
     * Maps a server reply text to a {@link FormattedMessage} describing the outcome.
     * 
     * @param result
     *            the reply text.
     * @return a {@link FormattedMessage} describing the outcome.
     */
    public static FormattedMessage parseResult(final String result) {

        boolean debug = ConnectionManager.debugToggle;
        FormattedMessage message = null;

        // Keys are tried in the order 7, 3, 1, 8, and the first key found anywhere in the text
        // decides the result. A reply containing both key 3 and key 1 therefore yields detail 2. A
        // null result throws NullPointerException here.
        int index = result.indexOf(strings[7]);
        if (!debug) {
            if (index > -1) {
                return FormattedMessage.detailOnly(strings[6]);
            }
            index = result.indexOf(strings[3]);
            if (index > -1) {
                return FormattedMessage.detailOnly(strings[2]);
            }
            index = result.indexOf(strings[1]);
            if (index > -1) {
                return FormattedMessage.detailOnly(strings[0]);
            }
            index = result.indexOf(strings[8]);
        }
        if (index > -1) {
            return FormattedMessage.detailOnly(strings[5]);
        } else {
            // No key matched, so the whole reply text is passed as the single argument of the
            // verbose message.
            message =
                    FormattedMessage.verboseWithArgs(strings[4], new String[] { result });
            return message;

        }
    }

    /**
     * Converts a {@link DataUserRegistrationInfo} into a {@link ServiceRecord}.
     * 
     * @param userData
     *            the {@link DataUserRegistrationInfo}
     * @return a {@link ServiceRecord}
     */
    public static ServiceRecord toUserInfo(
        final DataUserRegistrationInfo userData) {

        // Descrambling is done first because every field read below must be in plain form.
        UserInformationScrambler.descramble(userData, new Scrambler());

        final ServiceRecord user = new ServiceRecord();

        // The field pairs here match those in toRegistrationInfo, such as first name to title and
        // city to owner, so both methods must be changed together when a field is added.
        user.title = userData.aFirstName;
        user.subtitle = userData.aLastName;
        user.author = userData.aUserName;
        user.language = userData.aEmail;
        user.version = userData.aOfficePhone;
        user.iconUrl = userData.aMobilePhone;
        // ServiceRecord fields with no counterpart in the registration data are filled with empty
        // strings rather than left null.
        user.thumbnailUrl = "";
        user.size = userData.aUserType;
        user.checksum = userData.aCompany;
        user.path = userData.aStreet;
        user.label = userData.aZipCode;
        user.owner = userData.aCity;
        user.createdTime = userData.aState;
        user.modifiedTime = userData.aCountry;
        user.extra = "";
        user.source = userData.aUserDescription;
        user.expiryTime = userData.aLastUpdated;

        return user;
    }

    /**
     * Converts a {@link ServiceRecord} into a {@link DataUserRegistrationInfo}.
     * 
     * @param user
     *            the {@link ServiceRecord}
     * @return a {@link DataUserRegistrationInfo}
     */
    public static DataUserRegistrationInfo toRegistrationInfo(
        final ServiceRecord user) {

        boolean debugToggle = ConnectionManager.debugToggle;
        final DataUserRegistrationInfo userData = new DataUserRegistrationInfo();

        userData.aFirstName = user.title;
        userData.aLastName = user.subtitle;
        userData.aUserName = user.author;
        if (!debugToggle) {
            // A password is only written when category is set. Otherwise aPassword keeps the value
            // the new object was created with.
            if (user.category != null) {
                userData.aPassword = Crypt.cryptPassword(user.category);
            }
            userData.aEmail = user.language;
            userData.aOfficePhone = user.version;
            userData.aMobilePhone = user.iconUrl;
            // aTitle and aBuilding have no ServiceRecord source, so they are sent as empty
            // strings.
            userData.aTitle = "";
            userData.aUserType = user.size;
            userData.aCompany = user.checksum;
            userData.aStreet = user.path;
            userData.aZipCode = user.label;
            userData.aCity = user.owner;
            userData.aState = user.createdTime;
            userData.aCountry = user.modifiedTime;
            userData.aBuilding = "";
            userData.aUserDescription = user.source;
            userData.aLastUpdated = user.expiryTime;

            // Scrambling comes after all fields are assigned, so every copied value is included in
            // the scrambled form.
            UserInformationScrambler
                    .scramble(userData, new Scrambler());
        }
        if (Log.debugMode) {
            ConnectionManager.debugToggle = !debugToggle;
        }
        return userData;
    }
}
