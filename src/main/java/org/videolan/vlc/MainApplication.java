/*
 * Process-wide state and shortcuts for the app. onCreate keeps the application context and
 * initializes the Universal Image Loader with its default configuration. Static getters and
 * setters read and write the guide flag and the ad image, URL and name through SharePCach. A
 * static list collects activities handed to addActivity so that exit() can finish them together.
 */
package org.videolan.vlc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends Application {
	/**
	 * Null until onCreate has run, so getAppContext returns null if it is called earlier.
	 */
	private static Context appContext;
	private static final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// ImageLoader must be initialized before a screen asks it to load an image, so this is
		// done once here when the process starts.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static boolean getGuide() {
		// The default true means a fresh install reports the guide as not yet seen. Guide.onClick
		// stores false.
		return SharePCach.loadBooleanCach("guide", true);
	}

	public static void setGuide(boolean guide) {
		SharePCach.saveBooleanCach("guide", guide);
	}

	/**
	 * No duplicate check and no removal other than exit(), so each added activity stays referenced
	 * until exit() runs.
	 */
	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有打开的页面 */
	public static void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// The list is cleared after the loop rather than inside it, because removing entries while
		// the for-each loop runs would throw ConcurrentModificationException.
		activities.clear();
	}

	public static String getAdImg() {
		return SharePCach.loadStringCach("ad_img");
	}

	public static void setAdImg(String adImg) {
		SharePCach.saveStringCach("ad_img", adImg);
	}

	public static String getAdUrl() {
		return SharePCach.loadStringCach("ad_url");
	}

	public static void setAdUrl(String adUrl) {
		SharePCach.saveStringCach("ad_url", adUrl);
	}

	public static String getAdName() {
		return SharePCach.loadStringCach("ad_name");
	}

	public static void setAdName(String adName) {
		SharePCach.saveStringCach("ad_name", adName);
	}
}
