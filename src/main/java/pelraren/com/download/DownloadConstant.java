/*
 * Integer status codes 0 to 3, for a finished download and the install outcomes after it.
 */
package pelraren.com.download;

public class DownloadConstant {

    public static final int DOWNLOAD_FINISH = 0;
    /**
     * 正在安装
     */
    public static final int INSTALLING = 1;
    /**
     * 已安装
     */
    public static final int INSTALLED = 2;
    /**
     * 下载成功 但是无法安装
     */
    public static final int INSTALL_FAILED = 3;
}
