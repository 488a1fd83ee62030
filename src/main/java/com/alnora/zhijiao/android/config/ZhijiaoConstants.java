/*
 * Central holder for server endpoints, shared screen state and two small helpers. Each endpoint is
 * built by concatenating a path onto one of two base hosts. These concatenations are evaluated
 * once when the class loads, so changing a base host moves every endpoint built on it. The flags,
 * collections and directory paths are static and mostly non-final, so screens read and write them
 * directly as process-wide state with no synchronization. fillCommonParam adds device and app
 * metadata to a request before it is sent, and imageName produces time-based names for image
 * files.
 */
package com.alnora.zhijiao.android.config;

import android.app.Activity;
import android.os.Environment;

import com.loopj.android.http.RequestParams;
import com.alnora.entity.Books;
import com.alnora.zhijiao.android.zhijiaoutil.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZhijiaoConstants {
	/**
	 * Plain-HTTP base ending in a slash; no endpoint in this class is built from it, so changing
	 * it alone does not redirect any API call.
	 */
	public static final String ZHIJIAO_NOMAL_BASE_WEB_URL ="http://api.example/" ;
	//主要url
	public static final String ZHIJIAO_NOMAL_BASE_URL ="https://api.example" ;
	/**
	 * App-level informational endpoints, all derived from the main HTTPS base.
	 */
	public static final String ZHIJIAO_NOMAL_HELP = ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/help";
	public static final String ZHIJIAO_NOMAL_FEEDBACK = ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/feedback";
	public static final String ZHIJIAO_NOMAL_MESSAGE = ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/message";
	public static final String ZHIJIAO_NOMAL_ABOUTUS = ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/aboutunipus";

	//登錄URL
	public static final String ZHIJIAO_NOMAL_LOGIN =ZHIJIAO_NOMAL_BASE_URL+"/api/1/user/login" ;
	//排名URL
	public static final String ZHIJIAO_NOMAL_RANK =ZHIJIAO_NOMAL_BASE_URL+"/api/1/user/rank" ;
	//排名完成百分比URL
	public static final String ZHIJIAO_NOMAL_RANKPRO =ZHIJIAO_NOMAL_BASE_URL+"/api/1/user/get_report_percent" ;
	//上傳圖片URL
	public static final String ZHIJIAO_NOMAL_UPLOAD_PHOTO =ZHIJIAO_NOMAL_BASE_URL+"/api/1/user/upload_photo" ;
	//登出URL
	public static final String ZHIJIAO_NOMAL_LOGINOUT =ZHIJIAO_NOMAL_BASE_URL +"/api/1/user/logout";
	/**
	 * This study action path sits under the user prefix, while url_study_log uses the app prefix,
	 * so the two constants name different endpoints.
	 */
	public static final String ZHIJIAO_NOMAL_MESSAGE_ACTION = ZHIJIAO_NOMAL_BASE_URL+"/api/1/user/study_action";
	/**
	 * Order endpoints; the two order-info URLs below return order data for the two payment
	 * channels.
	 */
	public static final String ZHIJIAO_NOMAL_ZHIFUBAO_CACEL_ORDER = ZHIJIAO_NOMAL_BASE_URL +"/api/1/order/cancleOrder";
	public static final String ZHIJIAO_NOMAL_ZHIFUBAO_My_ORDER = ZHIJIAO_NOMAL_BASE_URL +"/api/1/order/order_list";
	//更多搜索
	public static final String ZHIJIAO_NOMAL_MORE_BOOKLIST =ZHIJIAO_NOMAL_BASE_URL+"/api/1/book/morelist" ;
	public static final String ZHIJIAO_NOMAL_MORE_SEARCH =ZHIJIAO_NOMAL_BASE_URL+"/api/1/book/searchBooks" ;
	public static final String ZHIJIAO_NOMAL_ZHIFUBAO_ORDER = ZHIJIAO_NOMAL_BASE_URL +"/api/1/order/get_alipay_order_info";
	public static final String ZHIJIAO_NOMAL_WEIXIN_ORDER = ZHIJIAO_NOMAL_BASE_URL +"/api/1/order/get_weixin_order_info";
	public static final String ZHIJIAO_NOMAL_BOOK_PRICE = ZHIJIAO_NOMAL_BASE_URL +"/api/1/book/getBookPrice";
	public static final String ZHIJIAO_NOMAL_BOOK_ACTIVITE = ZHIJIAO_NOMAL_BASE_URL +"/api/1/book/activate";
	public static final String ZHIJIAO_NOMAL_CHECK_STUDYCODE = ZHIJIAO_NOMAL_BASE_URL +"/api/1/book/validate_personalId";

	/**
	 * Separate host for account operations; registration uses the 2.0 service path and the rest
	 * use 1.0, so a version change must be made per constant.
	 */
	public static final String ZHIJIAO_SSO_BASE_URL ="https://sso.example"  ;
	public static final String ZHIJIAO_SSO_LOGIN_GET_PHONE_CODE = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/put_phone_code";
	public static final String ZHIJIAO_SSO_LOGIN_GET_EMAIL_CODE = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/put_code_email";
	public static final String ZHIJIAO_SSO_REGISTER = ZHIJIAO_SSO_BASE_URL+"/sso/2.0/sso/register";
	public static final String ZHIJIAO_SSO_LOGIN = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/login";
	public static final String ZHIJIAO_SSO_LOGIN_TICKIT = ZHIJIAO_SSO_BASE_URL+"";
	public static final String ZHIJIAO_SSO_LOGINOUT= ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/logout";
	public static final String ZHIJIAO_SSO_UPDATE_TICKET = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/grantServiceTicket";
	public static final String ZHIJIAO_SSO_FINDUSERINFO = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/find_userinfo";
	public static final String ZHIJIAO_SSO_UPDATE_NICKNAME = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/update_nick";
	public static final String ZHIJIAO_SSO_UPDATE_PWD = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/update_password";
	public static final String ZHIJIAO_SSO_UPDATE_MOBILE = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/update_mobile";
	public static final String ZHIJIAO_SSO_UPDATE_EMAIL = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/update_email";
	public static final String ZHIJIAO_SSO_FIND_CODE_BY_MOBILE = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/update_password_phone_code";
	public static final String ZHIJIAO_SSO_FIND_CODE_BY_EMAIL = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/update_password_email_code";
	public static final String ZHIJIAO_SSO_FIND_CHECKCODE = ZHIJIAO_SSO_BASE_URL+"/sso/1.0/sso/check_code";



	public static final String check_apk=ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/android_version";
	public static final String url_zhijiao_booklist =ZHIJIAO_NOMAL_BASE_URL+"/api/1/book/top_zy" ;
	public static final String URL_BOOK_MARKET =ZHIJIAO_NOMAL_BASE_URL+"/api/1/book/book_market_zy" ;
	public static final String url_ad =ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/index_page" ;
	public static final String url_zhijiao_bookdetail =ZHIJIAO_NOMAL_BASE_URL+"/api/1/book/detail" ;
	/**
	 * Resolved once at class load from the external storage root and left non-final, so these
	 * paths can be reassigned at runtime; both end in a slash so a file name can be appended
	 * directly.
	 */
	public static String FILEPATH= Environment.getExternalStorageDirectory() + "/zhijiao/cache/";
	public static String PICPATH= Environment.getExternalStorageDirectory() + "/zhijiao/pic/";

	/**
	 * Book detail by zone or unit, plus the personal collection endpoints to list, reorder by
	 * collect time, delete and add.
	 */
	public static final String  URL_BOOKDETAIL_ZONE =ZHIJIAO_NOMAL_BASE_URL+"/api/1/book/detail_by_zone" ;
	public static final String  URL_BOOKDETAIL_UNIT =ZHIJIAO_NOMAL_BASE_URL+"/api/1/book/detail_by_unit" ;
	public static final String  URL_MY_BOOKS =ZHIJIAO_NOMAL_BASE_URL+"/api/1/my/my_book_collect" ;
	public static final String  URL_BOOK_SORT =ZHIJIAO_NOMAL_BASE_URL+"/api/1/my/update_book_collectTime" ;
	public static final String  URL_DELETE_BOOKS =ZHIJIAO_NOMAL_BASE_URL+"/api/1/my/del_book_collect" ;
	public static final String  URL_ADD_BOOKCOLLECTION =ZHIJIAO_NOMAL_BASE_URL+"/api/1/my/add_book_collect" ;

	public static final String URL_MINE_LANGUAGE=ZHIJIAO_NOMAL_BASE_URL+"/api/1/language/get_languages";
	public static final String URL_ALL_LANGUAGE =ZHIJIAO_NOMAL_BASE_URL+"/api/1/language/get_all_languages";
	public static final String URL_SET_LANGUAGE=ZHIJIAO_NOMAL_BASE_URL+"/api/1/language/set_languages";

	public static final String url_action_file = ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/upload_score_log";
	public static final String url_log = ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/action";
	public static final String url_pay_info = ZHIJIAO_NOMAL_BASE_URL+"/api/1/book/get_pay_info";
	/**
	 * QR code endpoints; the add, delete and list collect calls mirror the book collection
	 * endpoints above.
	 */
	public static final String url_qr_add_collect = ZHIJIAO_NOMAL_BASE_URL+"/api/1/qrcode/add_qr_collect";
	public static final String url_qr_code = ZHIJIAO_NOMAL_BASE_URL+"/api/1/qrcode/validate_qrcode";
	public static final String url_qr_code_detail = ZHIJIAO_NOMAL_BASE_URL+"/api/1/qrcode/detail_qr_book";
	public static final String url_qr_code_player = ZHIJIAO_NOMAL_BASE_URL+"/api/1/qrcode/find_series_list";
	public static final String url_qr_delete_collect = ZHIJIAO_NOMAL_BASE_URL+"/api/1/qrcode/del_qr_collect";
	public static final String url_qr_mine_collect = ZHIJIAO_NOMAL_BASE_URL+"/api/1/qrcode/my_qr_collect";
	public static final String url_study_log = ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/study_action";
	public static final String url_tab_vislble_gone = ZHIJIAO_NOMAL_BASE_URL+"/api/1/app/check_hzf_status";

	public static String  weixinAppid = "";

	/**是否强制更新更多书架**/
	public static boolean needUpdateMore = false;
	/**
	 * Static flags shared across screens; each keeps its value until some code sets it again and
	 * returns to false only when the process restarts.
	 */
	public static boolean needUpdateMineBook = false;
	public static boolean currentBookActive = false;
	public static boolean wxpaysuccess=false;
	/**
	 * Static list of activities; entries stay referenced for the life of the process unless code
	 * removes them.
	 */
	public static List<Activity>activitieList = new ArrayList<Activity>();

	/**
	 * Shared page index and a held Books instance; saveBooks starts as null, so readers must
	 * handle that case.
	 */
	public static int setCurrentItem = 0;
	public static Books saveBooks = null;


	/**
	 * Builds IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg, 23 characters in all, using the
	 * default time zone and locale; two calls in the same second return the same name, so a later
	 * file can overwrite an earlier one.
	 */
	public static  String imageName(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return "IMG_"+sdf.format(new Date())+".jpg";
	}

	/**
	 * Writes the common fields into the RequestParams the caller passes and then sends, since
	 * nothing is returned.
	 */
	public static void fillCommonParam(RequestParams params){
		if(params==null){
			params=new RequestParams();
		}
		// The same UUID value goes out under both the device_id and udid keys.
		params.put("device_id", CommonUtil.getUUID());
		params.put("udid", CommonUtil.getUUID());
		params.put("os", "android");
		params.put("brand", android.os.Build.MODEL);
		params.put("os_version", android.os.Build.VERSION.RELEASE);
		params.put("app_version", CommonUtil.getVersionName());
		// Location is always sent as constant zero coordinates.
		params.put("lng", "0.0");
		params.put("lat", "0.0");
		// Logs the full parameter set, device identifier included, at info level.
		LogUtils.i("params----------"+params.toString());
	}

}
