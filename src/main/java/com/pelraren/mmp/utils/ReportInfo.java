/*
 * Formats usage events and writes them to the debug log under its tag. Each public report method
 * sets the shared subclass name, looks up the app version once, fills a map of fields and hands an
 * action code to reportActionInfo. That method builds "key=value;" pairs and wraps them in a fixed
 * header through makeString. Because the subclass and version names are static fields, a report
 * uses whatever the last setter stored. Example:
 * "reportType:action|saveType:append|sort:CH_APP|subClass:<name>|reportInfo:version=1.0;action=11;value=1;".
 */
package com.pelraren.mmp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ReportInfo {
    private static final String TAG = "CH_ER_COLLECT";
    private static final String FROM = "from";
    private static final String NAMES = "names";
    private static final String IDS = "ids";
    private static final String SCREEN_NAME = "screenName";
    private static final String SCREEN_ID = "screenId";
    private static final String SCREEN_SOURCE = "screenSource";
    private static final String TIME = "time";
    private static final String TYPE = "type";
    private static final String FIRST_TAG = "firstTag";
    private static final String SECOND_TAG = "secondTag";
    private static final String INDEX = "index";
    private static final String VIP = "vip";
    private static final String VALUE = "value";

    /**
     * Each field is written as key, "=", value, ";".
     */
    private static final String STR_END = ";";
    private static final String STR_MID = "=";

    /**
     * The text "null" marks a value not yet set; setVersionName looks up the version only while
     * the field still holds this text.
     */
    private static String CLASS_NAME = "null";
    private static String VERSION_NAME = "null";

    /**
     * Action codes, sent as decimal text such as "10".
     */
    private static final int ACTION_AIRPLAY_PUSH = 10;
    private static final int ACTION_REMOTE_CONTROL = 11;
    private static final int ACTION_DLNA_PUSH = 12;
    private static final int ACTION_AIRPLAY_MIRROR = 14;
    private static final int ACTION_PUSH_INFO = 15;

    // key 值
    public static final String ACTION_PUSH_RECOMMEND = "view";
    public static final String ACTION_PUSH_CLICK_RECOMMEND = "videoClick";

    // 值 DLNA 推送视频的方法
    public static final char DLNA_PUSH_FROM_LOCAL = '1';
    /**
     * The report methods take Strings, so these char codes, like those below, must be turned into
     * text such as "1" before being passed.
     */
    public static final char DLNA_PUSH_FROM_NET = '2';

    // 值DLNA 推送哪种类型
    public static final char DLNA_PUSH_VIDEO = '1';
    public static final char DLNA_PUSH_MUSIC = '2';
    public static final char DLNA_PUSH_IMAGE = '3';

    // 值AIRPLAY 推送哪种类型
    public static final char AIRPLAY_PUSH_VIDEO = '1';
    public static final char AIRPLAY_PUSH_MUSIC = '2';
    public static final char AIRPLAY_PUSH_IMAGE = '3';


    // remote control
    public static final char REMOTE_CONTROL_PLAY = '1';
    public static final char REMOTE_CONTROL_PAUSE = '2';
    public static final char REMOTE_CONTROL_SEEK = '3';
    public static final char REMOTE_CONTROL_STOP = '4';

    private static void setClassName(String className) {
        CLASS_NAME = className;
    }

    private static void setVersionName(Context ctx) {
        // Once a version name is found it stays for the process. A missing package or a null
        // versionName keeps "null", and the lookup runs again on the next report.
        if (VERSION_NAME.equals("null") && ctx != null) {
            PackageManager pkgMg = ctx.getPackageManager();
            try {
                PackageInfo info = pkgMg.getPackageInfo(ctx.getPackageName(), 0);
                if (info.versionName != null) {
                    VERSION_NAME = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("APS-ReportInfo", "setVersionName NameNotFoundException");
            }
        }
    }

    private static String getSystemTime() {
        long curDate = System.currentTimeMillis();
        // 24-hour "HH:mm" in the default time zone, such as "17:46"; no date is sent.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        String timeStr = formatter.format(new Date(curDate));

        return timeStr;
    }

    /*
     * action=14，airplay镜像上报
     * time:当前时间(例如17:46)
     */
    public static void reportAirPlayMirror(Context context) {
        setClassName("SmartAirPlay");
        setVersionName(context);
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(TIME, getSystemTime());
        reportActionInfo(String.valueOf(ACTION_AIRPLAY_MIRROR), reportMap);
    }

    /*
     * action=10，AirPlay推送上报
     * type:airplay推送的类型 1: 视频 2：音乐 3：图片 time:当前时间（例如17:46）
     */
    public static void reportPushAirPlay(Context context, String pushType) {
        setClassName("SmartAirPlay");
        setVersionName(context);
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(TYPE, pushType);
        reportMap.put(TIME, getSystemTime());
        reportActionInfo(String.valueOf(ACTION_AIRPLAY_PUSH), reportMap);
    }

    /*
     * action=12，DLNA推送上报
     * type:DLNA推送的类型 1: 视频 2：音乐 3：图片 time:当前时间（例如17:46） from:DLNA推送来源 1： 本地 2：网络
     */
    public static void reportPushDLNA(Context context, String pushType, String from) {
        setClassName("SmartAirPlay");
        setVersionName(context);
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(TYPE, pushType);
        reportMap.put(TIME, getSystemTime());
        reportMap.put(FROM, from);
        reportActionInfo(String.valueOf(ACTION_DLNA_PUSH), reportMap);
    }

    /*
     * action=11，遥控上报
     * value:播放 (1) 暂停 （2） seek（3） 停止 （4）
     */
    public static void reportRemoteControl(Context context, String value) {
        setClassName("SmartAirPlay");
        setVersionName(context);
        // Unlike the push reports, no time field is added.
        Map<String, String> reportMap = new HashMap<String, String>();
        reportMap.put(VALUE, value);
        reportActionInfo(String.valueOf(ACTION_REMOTE_CONTROL), reportMap);
    }

    /**
     * Public entry for any action code; a null map sends only the version and action fields.
     */
    public static void reportActionInfo(String str, Map<String, String> saveReportMap) {
        reportInfo("action", str, saveReportMap);
    }

    private static void reportInfo(String addOrUpdate, String str, Map<String, String> saveReportMap) {
        // The version and action fields always come first. The map's fields follow in HashMap
        // iteration order, which is unspecified.
        String content = getKeyVerStr("version", VERSION_NAME) + getKeyVerStr("action", str);
        if (saveReportMap != null) {
            Iterator mapIter = saveReportMap.entrySet().iterator();
            StringBuffer strbuf = new StringBuffer();
            strbuf.append(content);
            while (mapIter.hasNext()) {
                Map.Entry entry = (Map.Entry) mapIter.next();
                strbuf.append(getKeyVerStr((String) entry.getKey(), (String) entry.getValue()));
            }
            content = strbuf.toString();
        }
        // The UTF-8 round trip gives back the same text; the log line is the only output of a
        // report.
        Log.d(TAG, new String(makeString(addOrUpdate, content).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
    }

    private static String getKeyVerStr(String key, String value) {
        // Concatenation turns a null value into the text "null".
        return key + STR_MID + value + STR_END;
    }

    private static String makeString(String addOrUpdate, String content) {
        // CLASS_NAME is read at this moment, so it carries the last name a report method set.
        return "reportType:" + addOrUpdate + "|saveType:append" + "|sort:CH_APP" + "|subClass:" + CLASS_NAME + "|reportInfo:"
                + content;
    }
}
