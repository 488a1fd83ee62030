/*
 * Runs the launch screen. It first uploads leftover score logs, then either goes online to fetch
 * recommended books and an advertisement, or shows the cached advertisement when offline, before
 * moving on to the guide or home screen. The handler is the hub: message 1 fetches the
 * advertisement, 2 navigates, and 9 reveals the reload button. Timers, network callbacks and
 * button taps all post, cancel or send these messages. Each resume also refreshes a status code
 * and book info kept in SharePCach under "AYBCode" and "AYBBooks".
 */
package com.alnora;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnora.service.UploadLogService;
import com.alnora.service.YbjcService;
import com.alnora.util.FucUtil;
import com.alnora.util.GsonUtils;
import com.alnora.zhijiao.android.activity.HomeActivity;
import com.alnora.zhijiao.android.activity.WebViewActivity;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.domain.BookRecommend;
import com.alnora.zhijiao.android.domain.CheckhzfInfo;
import com.alnora.zhijiao.android.domainmanager.AccountManager;
import com.alnora.zhijiao.android.fragment.ContentFragment;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.CommonUtil;
import com.alnora.zhijiao.android.zhijiaoutil.FileScoreUtils;
import com.alnora.zhijiao.android.zhijiaoutil.JsonTools;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.vlc.MainApplication;
import org.videolan.vlc.gui.Guide;
import org.videolan.vlc.util.SystemBarTintManager;

public class Index1 extends Activity {


	/**
	 * Shared by both ad display paths; the same placeholder drawable is shown while loading, for
	 * an empty URI and on failure.
	 */
	public DisplayImageOptions options;
	public ImageLoader imageLoader;
	/**
	 * Set from the advertisement response in showAD1; the click handlers read MainApplication's
	 * copies instead.
	 */
	public String adurl;
	public String imgpath;
	Button reload;

	/**
	 * Sampled once in onCreate and never refreshed, so it fixes the online or offline branch for
	 * the life of this screen.
	 */
	boolean isNetwork = true;
	boolean isfrist = true;
	Context context;
	ImageView index_ad;
	LinearLayout index_countdown;
	TextView index_countdown_text;

	private boolean openDetailPage;

	/**
	 * Created during construction with no explicit looper, so it binds to the main thread and its
	 * messages can touch views.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showAD1();
				break;
			case 2:
				Intent intent = new Intent();
				// The destination depends on MainApplication.getGuide(): Guide when true,
				// HomeActivity otherwise. go() makes the same choice.
				if (MainApplication.getGuide()) {
					intent.setClass(getApplicationContext(), Guide.class);
				} else {
					intent.setClass(getApplicationContext(), HomeActivity.class);
				}
				startActivity(intent);
				break;
			case 9:
				// Lets the user retry through reloaddata, which hides the button again.
				reload.setVisibility(View.VISIBLE);

				break;
			default:
				break;
			}
		}

	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.touming)
		.showImageForEmptyUri(R.drawable.touming)
		.showImageOnFail(R.drawable.touming).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		if (!FucUtil.isNetworkConnected(Index1.this)) {
			isNetwork = false;
		}

		// Assigned before updateScoreLog; the uploads it starts finish asynchronously, after the
		// layout is set.
		ybjcService = new YbjcService(Index1.this);
		updateScoreLog();
		setContentView(R.layout.index1);
		MainApplication.addActivity(this);

		reload = (Button) findViewById(R.id.reload);
		index_countdown = (LinearLayout)findViewById(R.id.index_countdown);
		index_countdown_text = (TextView)findViewById(R.id.index_countdown_text);
		index_ad  = (ImageView)findViewById(R.id.index_ad);
		if (isNetwork ) {

			loadBooks();
			
			// Without the guide, the timer moves to home after 5 s. With the guide, navigation
			// comes only from a successful loadBooks (2 s after the response), the ad page
			// returning, or a tap; the reload button still appears at 6 s.
			if(!MainApplication.getGuide()){
				handler.sendEmptyMessageDelayed(2, 5000);
			}

			if (MainApplication.getGuide()) {
				handler.sendEmptyMessageDelayed(9, 6000);
			}
			// Starts DownloadService with isCheckDownload set to true, only on the online path.
			Intent intent = new Intent();
			intent.setClass(context, DownloadService.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isCheckDownload", true);
			intent.putExtras(bundle);
			startService(intent);
		}else{
			// Offline, the ad is shown only if showAD1 stored an image earlier; the image loader
			// serves it from its memory or disc cache.
			if(!"".equals(MainApplication.getAdImg())){
				imageLoader.displayImage(MainApplication.getAdImg(), index_ad, options,
						null);
				index_ad.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HashMap<String,String> map = new HashMap<String,String>();
						// Uses the event name that showAD1 saved, because the live response is
						// unavailable offline.
						map.put("advertisement", SharePCach.loadStringCach("ad_event_name"));
						MobclickAgent.onEvent(Index1.this,"ad_click",map);
						openDetailPage = true;
						Intent intent = new Intent(context, WebViewActivity.class);
						intent.putExtra("url", MainApplication.getAdUrl());
						intent.putExtra("title", MainApplication.getAdName());
						intent.putExtra("fromAd", true);
						// Request code 1000 makes onActivityResult navigate as soon as the ad page
						// closes; removing message 2 stops the timer from leaving while the page
						// is open.
						startActivityForResult(intent, 1000);
						handler.removeMessages(2);

					}
				});
			}

		}
		
		String fromDir = Environment.getExternalStorageDirectory()+"/com.d/";
		String toDir = getFilesDir().toString();
		FucUtil.CopySdcardFile(fromDir,toDir);

		// The log upload service runs only when online and a user is logged in.
		if(isNetwork && AccountManager.getZhijiaoUserInfo() != null){
			Intent intent = new Intent();
			intent.setClass(context, UploadLogService.class);
			startService(intent);
		}
		if (isNetwork) {
			// The 10 ms delay makes the ad request start after onCreate returns, on the main
			// looper.
			handler.sendEmptyMessageDelayed(1, 10);
		} else {
			if(!MainApplication.getGuide()){
				// Offline without the guide, home follows after 3 s; with the guide, HomeActivity
				// opens at once, not Guide.
				handler.sendEmptyMessageDelayed(2, 3000);
			}else{
				Intent intent = new Intent();
				intent.setClass(Index1.this, HomeActivity.class);
				startActivity(intent);
			}

			
		}

	}
	public void showAD1(){
		// Fetches the advertisement with a 6 s timeout. Only an HTTP 200 response whose "code" is
		// "0" is used. Any missing key throws a JSONException, which is caught, so later fields
		// are left unset; for example, a missing "event_name" stops before anything is cached.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("registrationid", JPushInterface.getRegistrationID(MainApplication.getAppContext()));
		client.addHeader("os", "android");
		client.addHeader("appversion", CommonUtil.getVersionName());

		String url = "https://studyapi.example/api/1/app/index_page";
		RequestParams params = new RequestParams();
		client.setTimeout(6000);
		client.post(url,params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("=======dsfsdfs=====" + response.toString());
				if(statusCode == 200){
					try {
						if("0".equals(response.getString("code"))){
							JSONObject rs = response.getJSONObject("rs");
							adurl = rs.getString("url");
							imgpath = rs.getString("pic");
							String name = rs.getString("name");
							String event_name = rs.getString("event_name");
							// The event name is saved even when "pic" is empty, so the offline
							// click handler reports the latest name.
							SharePCach.saveStringCach("ad_event_name",event_name);
							// An empty "pic" leaves the previously cached image, URL and name
							// untouched for the next offline launch.
							if(!TextUtils.isEmpty(imgpath)){
								// Cached in MainApplication so the offline branch of onCreate can
								// show the same ad.
								MainApplication.setAdImg(imgpath);
								MainApplication.setAdUrl(adurl);
								MainApplication.setAdName(name);
								imageLoader.displayImage(MainApplication.getAdImg(), index_ad, options, null);
								index_ad.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										HashMap<String,String> map = new HashMap<String,String>();
										map.put("advertisement",event_name);
										MobclickAgent.onEvent(Index1.this, "ad_click",map);
										openDetailPage = true;
										WebViewActivity.invoke(Index1.this, MainApplication.getAdUrl(),MainApplication.getAdName(),true);
										handler.removeMessages(2);
									}
								});
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Failure is only printed; navigation still relies on the timers set in onCreate.
				System.out.println("---------statusCode------" + statusCode);
			}

			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				super.onFailure(e, errorResponse);
			}

		});
	}

	/**
	 * 半透明状态栏
	 */
	public void setTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// On API 19 and up, the first flag goes on the given activity's window and the other
			// two on this one's; these are the same window only when the caller passes this.
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow()
					.addFlags(
							WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		// The tint setup runs on every API level: a white status bar with alpha 0 and a dark
		// status bar mode.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setStatusBarTintColor(getResources().getColor(
				R.color.white));
		tintManager.setStatusBarDarkMode(true, this);
		tintManager.setStatusBarAlpha(0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// JPush's onResume and onPause calls are kept paired across the lifecycle.
		JPushInterface.onResume(this);

		// Refreshes the cached status on every resume, not just on the first launch.
		setVisibleOrGone();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void go(View v) {
		ContentFragment.newInstance("aaa");
		// This skip action cancels the pending timed navigation so that only one screen is
		// started.
		handler.removeMessages(2);
		Intent intent = new Intent();
		if (MainApplication.getGuide()) {
			intent.setClass(getApplicationContext(), Guide.class);
		} else {
			intent.setClass(getApplicationContext(), HomeActivity.class);
		}
		startActivity(intent);
	}

	public void loadBooks() {
		// Fetches recommended books with a 6 s timeout, adding the oauth token only for a
		// logged-in user.
		String url = "https://studyapi.example/api/1/book/top_zy";

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("registrationid", JPushInterface.getRegistrationID(MainApplication.getAppContext()));
		client.addHeader("os", "android");
		client.addHeader("appversion", CommonUtil.getVersionName());
		RequestParams params = new RequestParams();// 封装参数
		if (AccountManager.getZhijiaoUserInfo() != null) {
			params.put("oauth_token",
					AccountManager.getZhijiaoUserInfo().oauth_token);
		}
		client.setTimeout(6000);
		client.post(url, params,
				new AsyDomainHttpResponseHandler<BookRecommend>(BookRecommend.class) {

			@Override
			protected void onDomainSuccess(
					BookRecommend bookRecommend) {
				super.onDomainSuccess(bookRecommend);
				// Success counts only with a non-null result and at least one book. The JSON is
				// cached under "topBookzy" and the countdown is shown.
				if(bookRecommend!=null && bookRecommend.books.size()>0){
					SharePCach.saveStringCach("topBookzy",GsonUtils.toJson(bookRecommend));
					index_countdown.setVisibility(View.VISIBLE);
					if (isfrist) {
						index_countdown.setVisibility(View.VISIBLE);
					}
					if (MainApplication.getGuide()) {
						// Only the guide path schedules navigation here; the other path already
						// has its 5 s timer. Every retry that succeeds schedules one more message
						// 2.
						handler.sendEmptyMessageDelayed(2, 2000);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Without the guide, a failure is ignored because the 5 s timer still navigates.
				if (MainApplication.getGuide()) {
					reload.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			// Code 1000 comes from the offline ad page and triggers navigation at once, since the
			// timer was cancelled when the ad was clicked.
			handler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
	}

	public void reloaddata(View v) {
		// Hidden before the retry so a second failure can show it again.
		reload.setVisibility(View.GONE);
		loadBooks();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are cleared before super, so no delayed message can start an activity
		// after this screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void updateScoreLog() {
		// Uploads each file in the score log folder whose name lacks today's date string from
		// getYMDTime, so today's log is kept. The file name is appended directly to the folder
		// path string.
		File file = new File(FileScoreUtils.getScoreLogFilePath());
		if(file.isDirectory()){
			String[] str=file.list();
			for(String name:str){
				if(!name.contains(FileScoreUtils.getYMDTime(System.currentTimeMillis()))){
					uploadScoreLog(new File(FileScoreUtils.getScoreLogFilePath()+name));
				}
			}
		}
	}

	private YbjcService ybjcService;
	public void uploadScoreLog(final File file) {
		// Posts the log file with a 20 s timeout. The file is deleted only on HTTP 200 with "code"
		// "0"; any other outcome keeps it for the next launch.
		ZhijiaoHttpClient client = new ZhijiaoHttpClient();
		client.setTimeout(20000);
		client.addHeader("content-type","text/html;charset=UTF-8");
		RequestParams params = new RequestParams();
		if (AccountManager.getZhijiaoUserInfo() != null) {
			params.put("oauth_token",
					AccountManager.getZhijiaoUserInfo().oauth_token);
		}
		// The oauth token and open_id are each added only for a logged-in user.
		if (AccountManager.getZhijiaoUserInfo() != null) {
			params.put("open_id",
					AccountManager.getZhijiaoUserInfo().openid);
		}
		try {
			params.put("action_file",file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}


		client.post("https://studyapi.example/api/1/app/upload_score_log", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if(statusCode == 200){
					try {
						if("0".equals(response.getString("code"))){
							file.delete();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}


	/**
	 * Static, so it reads no instance state. It posts the common parameters and writes results
	 * only to SharePCach.
	 */
	public static  void  setVisibleOrGone(){
		ZhijiaoHttpClient client = new ZhijiaoHttpClient();
		RequestParams params = new RequestParams();
		ZhijiaoConstants.fillCommonParam(params);
		client.post("http://studyapi.example/api/1/app/check_hzf_status",params,new AsyDomainHttpResponseHandler<CheckhzfInfo>(CheckhzfInfo.class){
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			protected void onSuccessReturnString(String t) {
				super.onSuccessReturnString(t);
				Log.e("onFailure", "onSuccessReturnString");
				// The raw body is passed to setStatus, which caches the code and the parsed "rs"
				// object.
				setStatus(t);
			}

			@Override
			public void onFailure(String responseBody, Throwable error) {
				super.onFailure(responseBody, error);
				Log.e("onFailure", "responseBody");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Log.e("onFailure", "statusCode");
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				Log.e("onFailure", "error");
			}

			@Override
			protected void onDomainSuccess(CheckhzfInfo checkhzfInfo) {
				super.onDomainSuccess(checkhzfInfo);
			}

			@Override
			protected void onSuccessCode(String t) {
				super.onSuccessCode(t);
				// A code other than "0" drops the cached book info and stores the new code.
				if(!"0".equals(t)){
					SharePCach.removeShareCach("AYBBooks");
					SharePCach.removeShareCach("AYBCode");
					SharePCach.saveStringCach("AYBCode",t);
					Log.e("AYBCode", ">>>>>>"+t+"<>"+SharePCach.loadStringCach("AYBCode"));
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Parses the raw body into a map, takes its "code" and "rs" strings, and converts "rs" into a
	 * CheckhzfInfo. Both cache keys are removed before they are rewritten. A JSONException thrown
	 * by the parse happens before any cache change, so the old values stay in place.
	 */
	private static void setStatus(String t) {
		try {
			Map<String, String> resultMap = JsonTools.toMap(t);
			String code = resultMap.get("code");
			String json = resultMap.get("rs");
			CheckhzfInfo checkhzfInfo = GsonUtils.fromJson(json,CheckhzfInfo.class);
			SharePCach.removeShareCach("AYBBooks");
			SharePCach.saveStringCach("AYBBooks",GsonUtils.toJson(checkhzfInfo));
			SharePCach.removeShareCach("AYBCode");
			SharePCach.saveStringCach("AYBCode",code);
			Log.e("AYBCode", ">>>>>>"+code+"<>"+SharePCach.loadStringCach("AYBCode"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
