package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * Choose a service from a connector's list: each listed service shows its dates, in the locale's date format while the
 * messages bundle gives no pattern; a service without a date shows none.
 */
class ServiceListItemTest {

    @Test
    void listedServiceShowsItsDate() {
        ServiceInfo service = (ServiceInfo) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ServiceInfo.class }, (proxy, method, args) -> method.getReturnType() == long.class ? 0L
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        ItemDetails details = new ItemDetails("Flash", Collections.emptyList(), Collections.emptyList(), "software",
                "provider", 1700000000000L, 0L, null, false, service);
        ServiceListItem item = new ServiceListItem(details, false);
        assertFalse(item.getStartTimeText().isEmpty());
        assertEquals("", item.getEndTimeText());
    }
}
