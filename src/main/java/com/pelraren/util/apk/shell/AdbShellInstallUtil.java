/*
 * Installs and uninstalls apps by running pm commands through ShellUtils, then judges the outcome
 * from the command's exit code and standard output. The listener is called synchronously on the
 * caller's thread, with null as the package name in both cases.
 */
package com.pelraren.util.apk.shell;

import android.text.TextUtils;

import com.pelraren.util.apk.ApkControlListener;
import com.pelraren.util.shell.ShellUtils;

public class AdbShellInstallUtil {
    /**
     * 通过 pm 命令安装 apk
     */
    public static void install(String apkPath, ApkControlListener listener) {
        // chmod 644 lets other users read the APK so the package manager can open it. Its result
        // is not checked, so a failure here shows up only as a failed install.
        String command = "chmod 644 " + shellQuote(apkPath);
        ShellUtils.execCommand(command, false);
        // -r replaces an existing install of the same package instead of failing because it is
        // already present.
        String commandApkInstall = "pm install -r " + shellQuote(apkPath);
        ShellUtils.CommandResult commandResult = ShellUtils.execCommand(commandApkInstall, false);
        // Success needs exit code 0 in result and a "Success" line in successMsg.
        if (commandResult.result != 0 || TextUtils.isEmpty(commandResult.successMsg)
                || !commandResult.successMsg.contains("Success")) {
            listener.onError(null,commandResult.errorMsg, commandResult.result);
        } else {
            listener.onSuccess(null,commandResult.result);
        }
    }

    public static void unInstall(String packageName, ApkControlListener listener) {
        String command = "pm uninstall " + shellQuote(packageName);
        ShellUtils.CommandResult commandResult = ShellUtils.execCommand(command, false);
        if (commandResult.result != 0 || TextUtils.isEmpty(commandResult.successMsg)
                || !commandResult.successMsg.contains("Success")) {
            listener.onError(null, commandResult.errorMsg, commandResult.result);
        } else {
            listener.onSuccess(null, commandResult.result);
        }
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen), so spaces and shell metacharacters reach pm as one literal argument. For
     * example, it's.apk becomes 'it'\''s.apk'. A null value becomes the text null.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

}
