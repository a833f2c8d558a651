package com.pelraren.util.shell;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ShellUtils {

    /** Exit code and output of a command. */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Runs the command in sh, or in su when isRoot, and waits for it. A command that cannot be
     * started gives result -1 and the reason as errorMsg.
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        try {
            Process process = new ProcessBuilder(isRoot ? "su" : "sh", "-c", command).start();
            process.getOutputStream().close();
            java.util.concurrent.FutureTask<String> errTask =
                    new java.util.concurrent.FutureTask<String>(() -> read(process.getErrorStream()));
            new Thread(errTask).start();
            String out = read(process.getInputStream());
            String err = errTask.get();
            return new CommandResult(process.waitFor(), out, err);
        } catch (Exception e) {
            return new CommandResult(-1, null, String.valueOf(e.getMessage()));
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString().trim();
    }
}
