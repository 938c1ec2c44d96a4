/*
 * Provides one process-wide storage entry point, created lazily with double-checked locking, which
 * hands out shared config and file managers. init must run first with the Application: it stores
 * the app that the config commands read to open preferences, and configures the job queue that
 * asynchronous work is posted to.
 */
package com.garrora.talrolix.dstorage;

import android.app.Application;

import com.garrora.talrolix.dstorage.common.queue.JobQueueManager;
import com.garrora.talrolix.dstorage.configstorage.DConfigManager;
import com.garrora.talrolix.dstorage.filestorage.DFileManager;

public class DStorage {

    private static volatile DStorage storage;
    private static DConfigManager configManager;
    private static DFileManager fileManager;
    private DStorage(){

    }
    private   Application app;
    public static  DStorage instance(){

        if(null == storage){
            synchronized(DStorage.class){
                if(null == storage){
                    configManager = new DConfigManager();
                    fileManager = new DFileManager();
                    // Published last, so a caller that sees it also sees the managers.
                    storage = new DStorage();
                }
            }
        }
        return storage;
    }

    /**
     * Until this runs, getApp returns null and the job queue has no JobManager, so commands
     * executed before it fail.
     */
    public void init(Application application){
        this.app = application;
        JobQueueManager.instance().configJobManager(application);
    }

    public Application getApp(){
        return app;
    }


    public  DConfigManager configManager(){
        return configManager;
    }

    public  DFileManager fileManager(){
        return fileManager;
    }
}
