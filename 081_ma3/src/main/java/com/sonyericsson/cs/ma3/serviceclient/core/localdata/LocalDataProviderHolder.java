package com.sonyericsson.cs.ma3.serviceclient.core.localdata;

import com.sonyericsson.cs.ma.fc.core.provider.LocalDataProvider;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionLocalDbImpl;

/**
 * Holder for {@link LocalDataServiceProvider}.
 */
public class LocalDataProviderHolder {

    private static LocalDataProvider sInstance = null;

    /**
     * Constructor
     */
    private LocalDataProviderHolder() {
    }

    /**
     * Provides an instance of {@link LocalDataServiceProvider}.
     *
     * @return an instance of {@link LocalDataServiceProvider}
     */
    public synchronized static LocalDataProvider getInstance() {
        if (sInstance == null) {
            final ExtensionLocalDbImpl extensionLocalDb = ExtensionLocalDbImpl.getInstance();
            sInstance = new LocalDataServiceProvider(extensionLocalDb);
        }
        return sInstance;
    }
}
