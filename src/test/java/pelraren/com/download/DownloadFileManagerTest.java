/*
 * Runs DownloadFileManager against DownloadAppStandIn, which fetches a 20 000-byte file from a
 * local NanoHTTPD server on a thread of its own. A task sent before bindRemoteService must fail at
 * once. A task sent right after it must report start, progress up to 100, finish and
 * all-tasks-finished in that order, and leave a file equal to the served bytes. The listener only
 * records events and the finished path. onAllTaskFinish releases done, so the test thread can wait
 * for the download thread.
 */
package pelraren.com.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelraren.stubs.DownloadAppStandIn;
import com.pelveto.wirelessscreen.TestMedia;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A task handed to the bound download app is downloaded and reported through to its finish. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Set by onFinish on the download thread and read only after the latch, whose countDown makes
     * the write visible to the test thread.
     */
    private String path;

    private final DownloadFileListener listener = new DownloadFileListener() {
        public void onStart(String tag) { events.add("start"); }
        public void onProgress(String tag, int progress, String title, String total, String info, String speed) { events.add("progress " + progress); }
        public void onFinish(String tag, String p, String title, String pkg, String img, int code) { path = p; events.add("finish " + title + " " + pkg + " " + code); }
        public void onFailure(String tag, String p, String title, String pkg) { events.add("failure " + tag); }
        public void onAllTaskFinish() { events.add("all"); done.countDown(); }
    };

    @Test
    public void aBoundTaskIsDownloadedAndReportedToItsFinish() throws Exception {
        byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        NanoHTTPD server = TestMedia.serve(body, "application/vnd.android.package-archive");
        DownloadAppStandIn.install(app);
        DownloadFileManager manager = DownloadFileManager.getInstance();
        // before any bind the task fails at once
        manager.downloadFile(listener, "{}", false);
        // Checked right after the call, so the failure must be reported synchronously, with
        // DOWNLOAD_APP_FAIL as the tag argument.
        assertEquals(List.of("failure " + DownloadFileManager.DOWNLOAD_APP_FAIL), events);
        events.clear();

        manager.bindRemoteService(app);
        ParamsBean task = new ParamsBean();
        task.url = "http://127.0.0.1:" + server.getListeningPort() + "/demo.apk";
        task.title = "Demo";
        task.packagename = "com.example.demo";
        // queued while the bind is pending, started once the service is connected
        manager.downloadFile(listener, new com.google.gson.Gson().toJson(task), true);
        // Runs what is posted to the main looper, where Robolectric delivers the service
        // connection that lets the queued task start.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.hadBindService());
        // Fails if onAllTaskFinish does not come within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        server.stop();

        assertEquals("start", events.get(0));
        // The last progress sits just before finish and all. It reads 100 because the downloaded
        // count reaches the content length.
        assertEquals("progress 100", events.get(events.size() - 3));
        assertEquals(List.of("finish Demo com.example.demo 0", "all"), events.subList(events.size() - 2, events.size()));
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
    }
}
