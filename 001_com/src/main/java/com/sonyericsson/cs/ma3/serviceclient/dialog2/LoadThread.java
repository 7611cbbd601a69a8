package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.ma3.serviceclient.dialog.FormDialog;

import java.util.Properties;

/**
 * A thread that submits a form with the given properties
 * on behalf of a ProfileSync object.
 */
final class LoadThread extends Thread {

    final ProfileSync sync;
    final FormDialog config;
    final Properties properties;
    
    LoadThread(ProfileSync sync, FormDialog config, Properties properties) {
        super();
        
        this.sync = sync;
        this.config = config;
        this.properties = properties;
    }
    
    
    @Override
    public void run() {
        
        ProfileSync.submitForm(sync, config, properties, ProfileSync.isEditMode(sync));
    }
}
