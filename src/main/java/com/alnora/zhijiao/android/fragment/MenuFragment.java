/*
 * Drives the account menu screen: it binds a column of menu rows and gives each a click handler
 * that first checks connectivity, then, for most rows, sends the user to the login screen when no
 * user is known. Otherwise a handler either starts an activity directly or posts a request and
 * opens a web page built from the `url` in the response. `onResume` refreshes the cached user
 * (`mUserinfo`), which every login-gated handler reads, and asks the server whether to show the
 * unread-message dot. That dot is also hidden when messages are opened. The study-record row reads
 * per-user records from local cache, uploads them, and on success keeps only today's records in
 * the cache.
 */
package com.alnora.zhijiao.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.alnora.R;
import com.alnora.util.FucUtil;
import com.alnora.util.GsonUtils;
import com.alnora.util.ToastUtil;
import com.alnora.util.UmengSocialUtil;
import com.alnora.view.RoundedImageView;
import com.alnora.zhijiao.android.activity.AboutUsActivity;
import com.alnora.zhijiao.android.activity.AccountInfoActivity;
import com.alnora.zhijiao.android.activity.ChannelActivity;
import com.alnora.zhijiao.android.activity.HomeActivity;
import com.alnora.zhijiao.android.activity.MyOrderActivity;
import com.alnora.zhijiao.android.activity.WebViewActivity;
import com.alnora.zhijiao.android.activity.ZhijiaoFeedBackActivity;
import com.alnora.zhijiao.android.activity.ZhijiaoLoginActivity;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.domain.HelpInfo;
import com.alnora.zhijiao.android.domain.StudyInfo;
import com.alnora.zhijiao.android.domain.ZhijiaoUserInfo;
import com.alnora.zhijiao.android.domainmanager.AccountManager;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.CommonUtil;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.videolan.vlc.gui.video.TimerDialog;

import scanqrcodelib.ScanActivity;

public class MenuFragment extends BaseFragment {
    private RoundedImageView tv_account_icon;
    private TextView tv_account_name;
    private LinearLayout ll_account_study_blogs;
    private LinearLayout ll_account_orders;
    private LinearLayout ll_account_message;
    private LinearLayout ll_account_problems;
    private LinearLayout ll_account_fankui;
    private LinearLayout ll_about_us;
    private LinearLayout ll_language;
    private LinearLayout ll_share;
    /**
     * Set only when the host activity is a `HomeActivity`; under any other host it stays null.
     */
    private HomeActivity mainActivity;
    /**
     * True while a message request is in flight. `loadMessageInfos` sets it and that request's
     * `onFinish` clears it, so repeated taps send only one request at a time.
     */
    private boolean clickmessage = false;
    /**
     * Snapshot of the logged-in user taken in `onResume`. Null means no user, and the gated rows
     * then open the login screen instead of their target.
     */
    private ZhijiaoUserInfo mUserinfo;
    /**
     * Unread-message dot. `loadHotInfos` shows or hides it from the server reply, and a successful
     * `loadMessageInfos` hides it.
     */
    private ImageView iv_hongdian;
    private LinearLayout llSao;
    private LinearLayout llTimings;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            mainActivity = (HomeActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment framework attaches the returned view to
        // `container` itself.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        tv_account_icon = (RoundedImageView) view.findViewById(R.id.tv_account_icon);
        tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
        ll_account_study_blogs = (LinearLayout) view.findViewById(R.id.ll_account_study_blogs);
        ll_account_orders = (LinearLayout) view.findViewById(R.id.ll_account_orders);
        ll_account_message = (LinearLayout) view.findViewById(R.id.ll_account_message);
        ll_account_problems = (LinearLayout) view.findViewById(R.id.ll_account_problems);
        ll_account_fankui = (LinearLayout) view.findViewById(R.id.ll_account_fankui);
        ll_about_us = (LinearLayout) view.findViewById(R.id.ll_about_us);
        ll_language = (LinearLayout) view.findViewById(R.id.ll_language);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        iv_hongdian = (ImageView) view.findViewById(R.id.iv_hongdian);
        llSao = (LinearLayout) view.findViewById(R.id.ll_sao);
        llTimings = (LinearLayout) view.findViewById(R.id.ll_timing);
        // Listeners are attached only after every view lookup above, since the handlers read these
        // fields.
        viewAddLister();
        return view;
    }

    private ShareAction mShareAction;

    //为view添加点击监听事件
    private void viewAddLister() {
        tv_account_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `getNetWorkStatus` returns true when there is no connection and has already
                // shown the toast, so the handler only has to return.
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    // Uses the user snapshot from the last `onResume`, not a fresh lookup.
                    if (mUserinfo == null) {
                        Intent intent = new Intent(getActivity(), ZhijiaoLoginActivity.class);
                        startActivity(intent);
                    } else {
                        AccountInfoActivity.invoke(getActivity());
                    }
                }
            }
        });
        ll_account_study_blogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    if (mUserinfo == null) {
                        Intent intent = new Intent(getActivity(), ZhijiaoLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        // `Calendar.MONTH` is zero-based, hence the +1. Parts have no zero
                        // padding, so a month index of 2 and day 7 give "…-3-7". This string must
                        // match how `StudyInfo.getDate()` was stored for the comparison below to
                        // find today's records.
                        String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
                        StringBuilder stringBuilder = new StringBuilder();
                        List<StudyInfo> currentInfo = new ArrayList<StudyInfo>();
                        if (AccountManager.getZhijiaoUserInfo() != null) {
                            String id = AccountManager.getZhijiaoUserInfo().id;
                            // Records are cached per user under "study_log-" plus the user id.
                            String cache_key = "study_log-" + id;
                            String loadStringCach = SharePCach.loadStringCach(cache_key);
                            List<StudyInfo> studyInfoList = null;
                            // A blank cache or the literal text "null" (any case) is treated as
                            // having no records, so `studyInfoList` stays null.
                            if (!TextUtils.isEmpty(loadStringCach.trim()) && !"null".equals(loadStringCach.toLowerCase())) {
                                studyInfoList = GsonUtils.fromJson(loadStringCach, new TypeToken<List<StudyInfo>>() {
                                }.getType());
                            }
                            if (studyInfoList != null) {
                                // Every cached record is serialized for upload, but only records
                                // whose date equals today's string go into `currentInfo`.
                                for (StudyInfo studyInfo : studyInfoList) {
                                    if (studyInfo.getDate().equals(date)) {
                                        currentInfo.add(studyInfo);
                                    }
                                    // Each record becomes one line "id,timestamp,realTime" ending
                                    // in CRLF. For id "7" and two records the upload has two such
                                    // lines, both starting with "7,".
                                    stringBuilder.append(id);
                                    stringBuilder.append(",");
                                    stringBuilder.append(studyInfo.getTimestamp());
                                    stringBuilder.append(",");
                                    stringBuilder.append(studyInfo.getRealTime());
                                    stringBuilder.append("\r\n");
                                }
                            }
                        }
                        // Reached even when nothing was cached; the request then carries an empty
                        // study log and an empty list.
                        loadRankInfos(stringBuilder, currentInfo);
                    }
                }
            }
        });
        ll_account_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    if (mUserinfo == null) {
                        Intent intent = new Intent(getActivity(), ZhijiaoLoginActivity.class);
                        startActivity(intent);
                    } else {
                        MyOrderActivity.invoke(getActivity());
                    }
                }
            }
        });
        ll_account_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    if (mUserinfo == null) {
                        Intent intent = new Intent(getActivity(), ZhijiaoLoginActivity.class);
                        startActivity(intent);
                    } else {
                        loadMessageInfos();
                    }

                }
            }
        });
        ll_account_problems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    loadHelpInfoInfos();
                }
            }
        });
        ll_account_fankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    if (mUserinfo == null) {
                        Intent intent = new Intent(getActivity(), ZhijiaoLoginActivity.class);
                        startActivity(intent);
                    } else {
                        ZhijiaoFeedBackActivity.invoke(getActivity());
                    }

                }
            }
        });
        ll_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    AboutUsActivity.invoke(getActivity());
                }
            }
        });
        llSao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    if (mUserinfo == null) {
                        Intent intent = new Intent(getActivity(), ZhijiaoLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ScanActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        llTimings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    showDialog();
                }
            }
        });
        ll_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean noNet = getNetWorkStatus();
                if (noNet) {
                    return;
                } else {
                    if (mUserinfo == null) {
                        Intent intent = new Intent(getActivity(), ZhijiaoLoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ChannelActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page type is set before the share platforms are configured, so it applies to
                // this share.
                UmengSocialUtil.setPageType("1");
                // This handler skips the network check. The arguments are the share title, text,
                // an icon bitmap loaded from the app assets, and the link to share.
                UmengSocialUtil.configCommonSharePlatforms(getActivity(), "外研随身学", "讲真、你与学霸只有一个外研随身学App的距离！",
                        new UMImage(getActivity(), CommonUtil.getIconBitmapFromAssets(getActivity())), "http://www.eduvendor.example/index-mobile.html");
            }
        });
    }

    /**
     * 将时间字符串转换为秒级时间戳
     */
    public static String dataOne(String time) {
        // Input must be six hyphen-separated fields, year-month-day-hour-minute-second.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                Locale.CHINA);
        String times = null;
        try {
            Date date = sdr.parse(time);
            // Keeping the first 10 characters of the millisecond value drops its last three
            // digits, which equals dividing by 1000 while the value has 13 digits. On a parse
            // error the exception is printed and null is returned.
            times = String.valueOf(date.getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    //判断网络状态，无网络时返回true
    private boolean getNetWorkStatus() {
        // Returns true for "no network", so callers read true as "stop here".
        boolean flag = false;
        if (!FucUtil.isNetworkConnected(getActivity())) {
            ToastUtil.show( "网络不可用");
            flag = true;
        }
        return flag;
    }

    @Override
    public void onResume() {
        // Re-read on every resume, so returning from the login or account screens updates the
        // name, avatar and the gating used by the click handlers.
        mUserinfo = AccountManager.getZhijiaoUserInfo();
        if (mUserinfo != null) {
            tv_account_name.setText(mUserinfo.nickname);
            if (!TextUtils.isEmpty(mUserinfo.head_photo)) {
                // `imageLoader` is inherited from `BaseFragment`, since it is not declared in this
                // class. With no photo URL the default avatar is used instead.
                imageLoader.displayImage(mUserinfo.head_photo, tv_account_icon);
            } else {
                tv_account_icon.setImageResource(R.drawable.btn_tx_default_icon);
            }
        } else {
            tv_account_icon.setImageResource(R.drawable.btn_tx_default_icon);
            tv_account_name.setText("登录");
        }
        // The unread-dot check runs on every resume; it does nothing when no user is logged in.
        loadHotInfos();
        super.onResume();
    }

    //获取常见问题
    private void loadHelpInfoInfos() {
        ZhijiaoHttpClient zdHttpClient = new ZhijiaoHttpClient();
        RequestParams params = new RequestParams();
        String httpUrl = "http://api.eduvendor.example/api/1/app/help";
        // Adds the shared request parameters; this request needs no user token.
        ZhijiaoConstants.fillCommonParam(params);
        zdHttpClient.post(httpUrl, params, new AsyDomainHttpResponseHandler<HelpInfo>(HelpInfo.class) {
            @Override
            public void onStart() {
                // A loading dialog is opened when the request starts, and this handler's
                // `onFinish` closes it.
                openDialog();
                super.onStart();
            }

            @Override
            protected void onDomainSuccess(HelpInfo entity) {
                super.onDomainSuccess(entity);
                // The response `url` is a path appended to the API host root; the page title is
                // fixed.
                WebViewActivity.invoke(getActivity(), "http://api.eduvendor.example/" + entity.url, "常见问题");

            }

            @Override
            public void onFinish() {
                closeDialog();
                super.onFinish();
            }

        });
    }

    //关于我们
    private void loadAboutUsInfos() {
        // Same flow as the help request, except the web page title comes from the response `name`.
        ZhijiaoHttpClient zdHttpClient = new ZhijiaoHttpClient();
        RequestParams params = new RequestParams();
        String httpUrl = "http://api.eduvendor.example/api/1/app/aboutunipus";
        ZhijiaoConstants.fillCommonParam(params);
        zdHttpClient.post(httpUrl, params, new AsyDomainHttpResponseHandler<HelpInfo>(HelpInfo.class) {
            @Override
            public void onStart() {
                openDialog();
                super.onStart();
            }

            @Override
            protected void onDomainSuccess(HelpInfo entity) {
                super.onDomainSuccess(entity);
                WebViewActivity.invoke(getActivity(), "http://api.eduvendor.example/" + entity.url, entity.name);
            }

            @Override
            public void onFinish() {
                closeDialog();
                super.onFinish();
            }

        });
    }

    /**
     * 上传学习记录并打开学习报告
     * @param stringBuilder
     * @param currentInfo
     */
    private void loadRankInfos(StringBuilder stringBuilder, List<StudyInfo> currentInfo) {
        ZhijiaoHttpClient zdHttpClient = new ZhijiaoHttpClient();
        RequestParams params = new RequestParams();
        String httpUrl = "https://api.eduvendor.example/api/1/user/rank";
        // Reads the token from `AccountManager` directly; the caller only gets here after the
        // `mUserinfo` login check.
        params.put("oauth_token", AccountManager.getZhijiaoUserInfo().oauth_token);
        // The multi-line record text built in the study-record click handler.
        params.put("study_log", stringBuilder.toString());
        // Clears the cache entry named "Study_Log" before the request is sent, whatever the
        // outcome of the upload.
        SharePCach.removeShareCach("Study_Log");
        ZhijiaoConstants.fillCommonParam(params);
        zdHttpClient.post(httpUrl, params, new AsyDomainHttpResponseHandler<HelpInfo>(HelpInfo.class) {
            @Override
            public void onStart() {
                openDialog();
                super.onStart();
            }

            @Override
            protected void onDomainSuccess(HelpInfo entity) {
                super.onDomainSuccess(entity);
                // The web page receives the grant ticket and the user token as query parameters.
                String param = "?grantTicket=" + AccountManager.getGrantingTickit() + "&oauth_token=" + AccountManager.getZhijiaoUserInfo().oauth_token;
                WebViewActivity.invoke(getActivity(), "https://api.eduvendor.example/" + entity.url + param, "学习报告");

                String cache_key = "study_log-" + AccountManager.getZhijiaoUserInfo().id;
                // After a successful upload the per-user cache is overwritten with only today's
                // records. On failure this code does not run, so the full cached list is sent
                // again on the next tap.
                SharePCach.saveStringCach(cache_key, GsonUtils.toJson(currentInfo));
            }

            @Override
            public void onFinish() {

                closeDialog();
                super.onFinish();
            }

        });
    }

    private void loadMessageInfos() {

        // Ignores the tap while an earlier message request has not finished.
        if (!clickmessage) {
            clickmessage = true;
            ZhijiaoHttpClient zdHttpClient = new ZhijiaoHttpClient();
            RequestParams params = new RequestParams();
            String httpUrl = "https://api.eduvendor.example/api/1/app/message";
            // The token is added only when a user is logged in.
            if (AccountManager.getZhijiaoUserInfo() != null) {
                params.put("oauth_token", AccountManager.getZhijiaoUserInfo().oauth_token);
            }
            ZhijiaoConstants.fillCommonParam(params);
            zdHttpClient.post(httpUrl, params, new AsyDomainHttpResponseHandler<HelpInfo>(HelpInfo.class) {
                @Override
                public void onStart() {
                    openDialog();
                    super.onStart();
                }

                @Override
                protected void onDomainSuccess(HelpInfo entity) {
                    super.onDomainSuccess(entity);
                    // Persists "isShow" as false and hides the dot once the message page is
                    // opened.
                    SharePCach.saveBooleanCach("isShow", false);
                    iv_hongdian.setVisibility(View.INVISIBLE);
                    String param = "?grantTicket=" + AccountManager.getGrantingTickit() + "&oauth_token=" + AccountManager.getZhijiaoUserInfo().oauth_token;
                    WebViewActivity.invoke(getActivity(), "https://api.eduvendor.example/" + entity.url + param, "我的消息");
                }

                @Override
                public void onFinish() {
                    // Cleared in `onFinish` so the next tap can send a new request.
                    clickmessage = false;
                    closeDialog();
                    super.onFinish();
                }

            });
        }


    }

    //查看是否有最新消息
    public void loadHotInfos() {
        ZhijiaoHttpClient zdHttpClient = new ZhijiaoHttpClient();
        RequestParams params = new RequestParams();
        String httpUrl = "https://api.eduvendor.example/api/1/user/study_action";
        // Without a logged-in user no request is made and the dot keeps whatever state it had.
        if (AccountManager.getZhijiaoUserInfo() != null) {
            params.put("oauth_token", AccountManager.getZhijiaoUserInfo().oauth_token);
            ZhijiaoConstants.fillCommonParam(params);
            zdHttpClient.post(httpUrl, params, new AsyDomainHttpResponseHandler<HelpInfo>(HelpInfo.class) {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected void onDomainSuccess(HelpInfo entity) {
                    super.onDomainSuccess(entity);
                    // `new_msg` is compared as text; any value other than exactly "true",
                    // including null, hides the dot.
                    if ("true".equals(entity.new_msg)) {
                        iv_hongdian.setVisibility(View.VISIBLE);
                    } else {
                        iv_hongdian.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }


    }

    /**
     * Shows the timer dialog as a sheet anchored to the bottom of the screen, using the
     * bottom-dialog style and its enter and exit animation.
     */
    private void showDialog() {
        TimerDialog dialog = new TimerDialog(getActivity(), R.style.BottomDialog);
        dialog.setOwnerActivity(getActivity());
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Touching outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }
}
