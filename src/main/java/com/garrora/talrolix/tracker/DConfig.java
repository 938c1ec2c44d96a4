/*
 * Holds the tracker's settings as a fluent builder: every setter except fragmentList returns the
 * same DConfig so calls can be chained, and DTracker.init keeps the finished object. By default
 * events go to the teacher project endpoint, tracking of crashes, clicks, pages and app lifecycle
 * is on, and fragment page tracking is off.
 */
package com.garrora.talrolix.tracker;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

public class DConfig {
    static final String defaultUrl="http://tracker.example:8106/sa?project=default";
    static final String teacherUrl="http://tracker.example:8106/sa?project=app_teacher";
    Context context;
    boolean debug=false;
    boolean enabled=true;
    int interval=30;
    int cacheSize=50;
    int bulkSize=50;
    /**
     * Starts at the teacher endpoint; DEBUG(true) replaces it with the default endpoint.
     */
    String url=teacherUrl;
    String appID;

    boolean crashEnable=true;
    boolean clickEnable=true;
    boolean pageEnable=true;
    boolean appLifeEnable=true;
    boolean fragmentPageEnable=false;
    String project;
    /**
     * Stays null unless fragmentList is called, and the given list reference is stored as it is.
     */
    List<Class<? extends Fragment>> fragmentList;
    public DConfig(Context context) {
        this.context = context;
    }
    public Context getContext() {
        return context;
    }
    public boolean isDEBUG() {
        return debug;
    }
    /**
     * Order matters here: DEBUG(true) overwrites url, so a URL set earlier in the chain is lost,
     * while a URL call after DEBUG wins. DEBUG(false) leaves url unchanged, so it does not bring
     * back the teacher endpoint once debug has switched it.
     */
    public DConfig DEBUG(boolean DEBUG) {
        this.debug = DEBUG;
        if (isDEBUG()){
            this.url=defaultUrl;
        }
        return this;
    }
    public boolean isEnable() {
        return enabled;
    }
    public DConfig enable(boolean enable) {
        this.enabled = enable;
        return this;
    }
    public int getInteval() {
        return interval;
    }
    public DConfig inteval(int inteval) {
        this.interval = inteval;
        return this;
    }
    public int getCacheSize() {
        return cacheSize;
    }
    public DConfig cacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
        return this;
    }
    public int getBulkSize() {
        return bulkSize;
    }
    public DConfig bulkSize(int bulkSize) {
        this.bulkSize = bulkSize;
        return this;
    }
    public String getURL() {
        return url;
    }
    public DConfig URL(String URL) {
        this.url = URL;
        return this;
    }

    public String getAppID() {
        return appID;
    }
    public DConfig appID(String appID) {
        this.appID = appID;
        return this;
    }
    public String getProject() {
        return project;
    }
    public DConfig project(String project) {
        this.project = project;
        return this;
    }
    public boolean isCrashEnable() {
        return crashEnable;
    }
    public DConfig crashEnable(boolean crashEnable) {
        this.crashEnable = crashEnable;
        return this;
    }
    public boolean isClickEnable() {
        return clickEnable;
    }
    public DConfig clickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
        return this;
    }
    public boolean isPageEnable() {
        return pageEnable;
    }
    public DConfig pageEnable(boolean enable) {
        this.pageEnable = enable;
        return this;
    }
    public boolean isAppLifeEnable() {
        return appLifeEnable;
    }
    public DConfig appLifeEnable(boolean appLifeEnable) {
        this.appLifeEnable = appLifeEnable;
        return this;
    }
    /**
     * Getter for the fragment page flag; it shares its name with the setter below and differs only
     * by taking no argument.
     */
    public boolean fragmentPageEnable() {
        return fragmentPageEnable;
    }
    public DConfig fragmentPageEnable(boolean fragmentPageEnable) {
        this.fragmentPageEnable = fragmentPageEnable;
        return this;
    }
    public List<Class<? extends Fragment>> getFragmentList() {
        return fragmentList;
    }
    /**
     * Returns void, so it has to be called outside a chain of the other setters.
     */
    public void fragmentList(List<Class<? extends Fragment>> fragmentList) {
        this.fragmentList = fragmentList;
    }
    /**
     * Same as the constructor, but gives a chain a static start such as
     * DConfig.build(ctx).DEBUG(true).
     */
    public static DConfig build(Context context){
        return new DConfig(context);
    }
}
