/*
 * Application subclass that publishes itself through a static instance field, initialises the
 * local SQLite helper at startup and can finish every Activity recorded in ActivityCollector.
 */
package com.welsara.ssenterprise.api;

import android.app.Activity;
import android.app.Application;

import com.welsara.ssenterprise.utils.ActivityCollector;
import com.welsara.ssenterprise.utils.LocalDbApi;

public class SsEnterpriseApplication extends Application{
    public static SsEnterpriseApplication instance;
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    @Override  
    public void onCreate() {  
        super.onCreate();  
        // This is set before LocalDbApi.init, so code run from that call can already reach
        // getInstance.
        instance = this;
        LocalDbApi.init(this);// 初始化sqlite 
    }
    
    /** 
     * 关闭所有已记录的Activity
     */  
    public void closeActivitys(){  
    	// finish only asks each Activity to close; the list is cleared afterwards so it no longer
    	// holds their references.
    	for (Activity activity : ActivityCollector.activityList) {
			activity.finish();
		}
    	ActivityCollector.activityList.clear();
    }
    
    /**
     * Returns null until onCreate has run.
     */
    public static SsEnterpriseApplication getInstance() {  
        return instance;  
    }
}
