package pelraren.com.download;

/**
 * DownloadFileManager relays remote events here, skipping calls when the listener is null.
 * onFailure also fires locally with tag DOWNLOAD_APP_FAIL, the task string as path, and empty
 * title and packageName.
 */
public interface DownloadFileListener {
    void onStart(String tag);

    /**
     * @param title        应用名称
     * @param progress     进度
     * @param total        下载总大小
     * @param tag          下载的标志 - 主要用于取消下载
     * @param speed        下载速度
     * @param downloadInfo 下载状态 name-downloading  code-正常下载
     */
    void onProgress(String tag, int progress, String title, String total, String downloadInfo, String speed);

    /**
     * @param path  下载路径
     * @param title 应用名称
     * @param tag   下载的标志 - 主要用于取消下载
     */
    void onFinish(String tag, String path, String title, String packageName, String imgUrlPath, int installCode);

    /**
     * @param tag   失败原因: cancel：客户端服务解绑 startFail:开始下载失败 downFail:下载失败
     * @param path  下载路径
     * @param title 应用名称
     */
    void onFailure(String tag, String path, String title, String packageName);

    /**
     * 所有下载任务结束
     */
    void onAllTaskFinish();

}
