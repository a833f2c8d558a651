/*
 * Gathers static helpers for device identity, network state, power and string cleanup.
 * getLocalMacAddress feeds createUID, and getDeviceName joins that uid to a name taken from system
 * settings. When no interface gives an address, a random MAC is cached in a static field so the
 * identity stays the same across calls in one process. A second static field holds a name set
 * through setDeviceName, separate from the settings-based one. Other helpers read /proc/net/arp,
 * system settings and properties, and the activity, connectivity and audio services, each
 * returning a plain value.
 */
package com.pelraren.mmp.utils;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.pelraren.common.utils.NetUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CHUtils {
    private static final String TAG = "APS-Utils";
    /**
     * Name kept by setDeviceName; null until that method is first called.
     */
    private static String cacheName;
    /**
     * Random MAC made once per process and returned whenever no interface gives one.
     */
    private static String cacheMacAddress;

    /**
     * createUID keeps the characters from this index on, after colons are removed.
     */
    private static final int MAC_START_INDEX = 8;
    private static final int MAC_LENGTH = 6;

    /**
     * Four inclusive ASCII ranges that removeSpecialFirst strips: space to '/', ':' to '@', '[' to
     * '`', and '{' to '~'. Digits, letters and non-ASCII characters fall outside them.
     */
    private static final int SPECIAL_CHAR_START_FIRST = 32;
    private static final int SPECIAL_CHAR_END_FIRST = 47;
    private static final int SPECIAL_CHAR_START_SECOND = 58;
    private static final int SPECIAL_CHAR_END_SECOND = 64;
    private static final int SPECIAL_CHAR_START_THREE = 91;
    private static final int SPECIAL_CHAR_END_THREE = 96;
    private static final int SPECIAL_CHAR_START_FOUR = 123;
    private static final int SPECIAL_CHAR_END_FOUR = 126;
    /**
     * Milliseconds that exitSleepMode blocks the caller after sending the power key.
     */
    private static final int DELAY_TIME = 300;

    // 获取设备无线网卡Mac地址
    public static String getLocalMacAddress() {
        // Builds text such as "AA:BB:CC:DD:EE:FF": the first byte as two uppercase hex digits, and
        // each later byte with a leading colon.
        StringBuilder macAddress = new StringBuilder();
        try {
            NetworkInterface iface = NetworkInterface.getByName("wlan0");

            if (iface != null) {
                byte[] addr = iface.getHardwareAddress();
                // The null check in the loop condition skips an interface without a hardware
                // address, leaving the builder empty.
                for (int i = 0; addr != null && i < MAC_LENGTH; i++) {
                    if (i == 0) {
                        macAddress.append(String.format("%02X", addr[i]));
                    } else {
                        macAddress.append(String.format(":%02X", addr[i]));
                    }
                }
            }

            // 无线网Mac地址为空，获取有线网Mac地址
            if (macAddress.length() == 0) {
                iface = NetworkInterface.getByName("eth0");
                if (iface != null) {
                    byte[] addr = iface.getHardwareAddress();
                    for (int i = 0; addr != null && i < MAC_LENGTH; i++) {
                        if (i == 0) {
                            macAddress.append(String.format("%02X", addr[i]));
                        } else {
                            macAddress.append(String.format(":%02X", addr[i]));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "SocketException");
        }

        // Also reached after an exception; the random fallback is cached so repeated calls agree.
        if (macAddress.length() == 0) {
            Log.d(TAG, "getLocalMacAddress: generateRandomMac");
            if (cacheMacAddress == null) {
                cacheMacAddress = randomMacAddress();
            }
            macAddress.append(cacheMacAddress);
        }
        Log.d(TAG, "defmac = " + macAddress.toString());
        return macAddress.toString();
    }

    /**
     * Six random bytes, each written as two hex digits with a leading zero when needed, joined by
     * colons and uppercased. Example: a byte of 10 gives "a", which is padded to "0a" and ends as
     * "0A". Each call gives a new value; getLocalMacAddress keeps the first one it uses.
     */
    public static String randomMacAddress() {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < MAC_LENGTH; i++) {
            if (sb.length() > 0) {
                sb.append(":");
            }
            String s = Integer.toHexString(new Random().nextInt(0x100));
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }
        return sb.toString().toUpperCase();
    }

    // 根据ip地址找mac地址
    public static String getDeviceMacByIp(String deviceIp) {

        // Null or empty input returns null before the file is opened.
        if (deviceIp == null || deviceIp.equals("")) {
            return null;
        }

        // Starts as "", so a failed open leaves a line too short to parse and the method returns
        // null; at end of file the value is null.
        String line = "";
        try {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/net/arp"), StandardCharsets.UTF_8))) {
                do {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Splitting on single spaces keeps the IP as the first token because the line
                    // starts with it; the header line's first token never equals an address.
                    String[] arr = line.split(" ");
                    if (arr.length <= 0 || arr[0].isEmpty()) {
                        continue;
                    }
                    if (arr[0].equals(deviceIp)) {
                        break;
                    }
                } while (true);
            }
        } catch (IOException e) {
            Log.d(TAG, "getDeviceMacByIp IOException");
        }

        Log.v(TAG, "readLine = " + line);
        // arp表中第4个非空字段为mac地址
        if (line != null && line.length() > 1) {
            String[] tmp = line.split(" ");
            int cnt = 1;
            for (int i = 0; i < tmp.length; i++) {
                if (TextUtils.isEmpty(tmp[i])) {
                    continue;
                }
                if (cnt == 4) {
                    return tmp[i];
                }
                cnt++;
            }
        }
        return null;
    }

    /**
     * 去掉mac地址中的冒号，取第8位之后的部分作为uid
     *
     * @return 返回uid
     */

    public static String createUID(String macAddress) {

        // Null or empty input returns "". Otherwise the input needs at least eight characters once
        // colons are removed, or substring throws. Example: "AA:BB:CC:DD:EE:FF" becomes
        // "AABBCCDDEEFF", and the uid is "EEFF".
        String uid = "";
        if (macAddress != null && !macAddress.isEmpty()) {
            macAddress = macAddress.replace(":", "");
            uid = macAddress.substring(MAC_START_INDEX);
        }
        return uid;
    }

    // 获取设备名字
    public static String getDeviceName(Context context) {

        // Reads the "user_device_name" system setting and falls back to a fixed default when it is
        // missing or empty.
        String deviceName = Settings.System.getString(context.getContentResolver(), "user_device_name");
        if (deviceName == null || deviceName.equals("")) {
            deviceName = "SmartTV";
        }

        String macAddress = CHUtils.getLocalMacAddress();
        String uid = createUID(macAddress);

        // The uid is appended in parentheses unless the name already ends with it, ignoring case.
        // Example: "SmartTV" with uid "EEFF" becomes "SmartTV(EEFF)", while "tv-eeff" is kept as
        // it is.
        if (!uid.equalsIgnoreCase("") && !deviceName.toLowerCase(Locale.ENGLISH)
                .endsWith(uid.toLowerCase(Locale.ENGLISH))) {
            deviceName = deviceName + "(" + uid + ")";
        }
        return deviceName;
    }

    /**
     * Returns the in-memory name from setDeviceName, not the settings-based one.
     */
    public static String getDeviceName() {
        return cacheName;
    }

    public static void setDeviceName(String deviceName) {
        Log.d(TAG, "setDeviceName() called with: cacheName = [" + deviceName + "]");
        cacheName = deviceName;
    }

    // 获得当前应用进程的包名
    @SuppressWarnings("rawtypes")
    public static String getActivePackageName(Context context) {
        if (context == null) {
            return "";
        }

        // processState is read by reflection from RunningAppProcessInfo; without that field the
        // method returns "".
        @SuppressWarnings("JavaReflectionMemberAccess")
        Field processState = null;
        try {
            processState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            if (processState == null) {
                return "";
            }
        } catch (NoSuchFieldException e) {
            return "";
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        // Returns the process name of the first process with foreground importance (100), reason
        // code 0 and processState 2, or "" when none matches. A failed field read on one process
        // is logged and the loop moves on.
        List recentTasks = manager.getRunningAppProcesses();
        Iterator l = recentTasks.iterator();
        while (l.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) l.next();
            if (info.importance == 100 && info.importanceReasonCode == 0) {
                try {
                    int state = processState.getInt(info);
                    if (state == 2) { // 进程状态为2时即为前台进程
                        Log.e("processName = ", info.processName);
                        return info.processName;
                    }
                } catch (IllegalArgumentException e) {
                    Log.d(TAG, "getActivePackageName IllegalArgumentException");
                } catch (IllegalAccessException e) {
                    Log.d(TAG, "getActivePackageName IllegalAccessException");
                }
            }
        }
        return "";
    }

    // 判断DLNA是否打开
    public static boolean bIsOpenDlnaAuthorize(Context context) {
        boolean bResult = false;
        try {
            // True only when the setting is exactly 1; a missing setting or any other value gives
            // false.
            if (Settings.System.getInt(context.getContentResolver(), Constants.SHARED_KEY_DLNA) == 1) {
                bResult = true;
            }
        } catch (Settings.SettingNotFoundException e) {
        }
        return bResult;
    }

    // 判断网络是否可用
    public static boolean checkNetworkState(Context context) {
        Log.d(TAG, "checkNetworkState: 1");
        // True when any network reports CONNECTED or NetUtil.isWifiApEnabled returns true; an
        // exception keeps whatever was found before it.
        boolean flag = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo[] info = manager.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
            if (NetUtil.isWifiApEnabled(context)) {
                flag = true;
            }
        } catch (Exception e) {
            Log.d(TAG, "checkNetworkState: 3");
            e.printStackTrace();
        }
        Log.d(TAG, "checkNetworkState() returned: " + flag);
        return flag;
    }

    //设置音量
    public static void setCurrentVolume(int currentVolume, Context context) {
        // Sets the music stream to the given index and shows the system volume UI.
        AudioManager audioManager = (AudioManager)(context.getSystemService(Context.AUDIO_SERVICE));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                AudioManager.FLAG_SHOW_UI);
    }
    public static boolean isInTvSource(Context context) {
        return false;
    }
    public static void exitSaverScreen(Context context) {
    }
    public static boolean isSleepMode() {
        // The property defaults to 0, so a missing property reads as not sleeping.
        return SystemProperties.getInt("sys.pm.sleep.flag", 0) == 1;
    }

    public static void exitSleepMode() {
        // Instrumentation's synchronous key methods cannot run on the main application thread, so
        // the power key press is sent from a new thread.
        new Thread(TAG + "exitSleepMode") {
            @Override
            public void run() {
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_POWER);
            }
        }.start();
        // The caller waits the fixed delay but does not join the thread. An interrupt ends the
        // wait early, and the interrupt flag is set again on the current thread.
        try {
            Thread.sleep(DELAY_TIME);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static boolean isQQMusic(String url) {
        // matches() needs the whole URL to fit the pattern: a scheme of letters, a fixed host, a
        // path of exactly 130 alphanumerics, then "tmev_" with 36 alphanumerics, and a name ending
        // in mp4. The pattern is compiled on every call.
        String regex = "[A-Za-z]*:\\/\\/uqmv.music.tc.qq.com/[A-Za-z0-9]{130}/tmev_[A-Za-z0-9]{36}.[A-Za-z0-9]*.mp4";
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(url);
        return matcher.matches();
    }

    /*
     * 去除第一个字符是空白、标点和中英文符号的情况
     * */
    public static String removeSpecialFirst(String str) {
        // Drops leading characters while they fall in the ranges above and stops at the first
        // other one. Example: " --Hello!" becomes "Hello!", and "..." becomes "". A null input
        // throws.
        while (str.length() > 0) {
            char tmp = str.charAt(0);
            if ((tmp >= SPECIAL_CHAR_START_FIRST && tmp <= SPECIAL_CHAR_END_FIRST)
                    || (tmp >= SPECIAL_CHAR_START_SECOND && tmp <= SPECIAL_CHAR_END_SECOND)
                    || (tmp >= SPECIAL_CHAR_START_THREE && tmp <= SPECIAL_CHAR_END_THREE)
                    || (tmp >= SPECIAL_CHAR_START_FOUR && tmp <= SPECIAL_CHAR_END_FOUR)) {
                str = str.substring(1);
            } else {
                break;
            }
        }
        return str;
    }

    /**
     * unicode转汉字
     */
    public static String unicodeToString(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        // Matches numeric character references such as "&#65;", with group 2 holding the decimal
        // code point.
        Pattern pattern = Pattern.compile("(&#(\\p{Digit}+);)");
        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {
            try {
                // Replacing by value swaps every copy of the same reference at once. The matcher
                // still scans the original text, so later copies find nothing left to replace.
                // Example: "&#65;&#65;" becomes "AA". A code point out of range, or digits too
                // long for an int, throw an IllegalArgumentException that is caught, and that
                // reference is left as it was.
                String ch = new String(Character.toChars(Integer.parseInt(matcher.group(2))));
                str = str.replace(matcher.group(1), ch + "");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return str;
    }
}
