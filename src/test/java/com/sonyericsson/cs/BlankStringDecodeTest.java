package com.sonyericsson.cs;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Classes that decode their blank string constants when they load: the decode loops test the length first, so a
 * blank string is never read past its end (each of these threw at class load before).
 */
class BlankStringDecodeTest {

    @ParameterizedTest
    @ValueSource(strings = {
        "com.sonyericsson.cs.sef3x1.SubstitutionActivator",
        "com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust.Activator",
        "com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust.SoftwareUpdateService",
        "com.sonyericsson.cs.device.io.a2.db3350.servicelogic.sucr.Activator",
        "com.sonyericsson.cs.device.io.a2.db3350.servicelogic.sucr.SoftwareUpdateLogic",
        "com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.sucr.Activator",
        "com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.sucr.SucrServiceLogic",
        "com.sonyericsson.cs.device.io.s1.open.servicelogic.cust.Activator",
        "com.sonyericsson.cs.device.io.s1.open.servicelogic.cust.CustomizeServiceLogic",
        "com.sonyericsson.cs.device.io.sfi.servicelogic.softwareupdate.Activator",
        "com.sonyericsson.cs.device.io.sfi.servicelogic.softwareupdate.SoftwareUpdateLogic",
        "com.sonyericsson.cs.osdeviceservice.impl.OSDeviceServiceImpl",
        "com.sonyericsson.cs.ma3.updateservice.ui.page.welcome.BackupHelpPage",
        "com.sonyericsson.cs.ma3.updateservice.ui.page.finished.ThankYouPage",
        "com.sonyericsson.cs.ma3.updateservice.ui.intro.IntroPage" })
    void classLoads(String className) {
        assertDoesNotThrow(() -> Class.forName(className, true, BlankStringDecodeTest.class.getClassLoader()));
    }
}
