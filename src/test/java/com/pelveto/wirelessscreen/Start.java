/*
 * Boots the app from the manifest's Application and launcher activity and prints what came up: the
 * visible text of the main screen, the cast service's state, the AirPlay and DLNA registrations
 * and the mDNS records sent on loopback. It then saves a screenshot. AndroidHost seeds the device
 * and holds the cast service, and the shadow stubs keep in static fields what the engines were
 * asked to do. Nothing is asserted, so a part that did not come up is printed as missing, unless a
 * call throws, such as the mDNS receive timing out.
 */
package com.pelveto.wirelessscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.ShadowAirplayServer;
import com.pelraren.stubs.ShadowPlatinumRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Arrays;

import javax.jmdns.impl.DNSIncoming;
import javax.jmdns.impl.DNSRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as Android does, outside the test suite: {@code mvn -q test -Dtest=Start}.
 * The Application of the manifest, then the launcher activity; the host creates, starts and binds
 * the cast service. Prints the main screen and the service's state, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        ServiceController<AirPlayInitService> service = AndroidHost.castService(app);
        // Resolves the launcher activity as the home screen would, so the run follows the
        // manifest. asSubclass throws ClassCastException if the named class is not an Activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible. The
        // socket binds UDP 5353, the mDNS port, and both close when the block ends.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, main).setup();
             MulticastSocket phone = new MulticastSocket(5353)) {
            // a phone's mDNS socket on this machine's loopback, where the cast code sends in runs
            phone.setNetworkInterface(NetworkInterface.getByName("lo"));
            // Bounds the receive below: with no datagram within 10 000 ms it throws
            // SocketTimeoutException and the run stops there.
            phone.setSoTimeout(10_000);
            // The result is ignored, so deliverStart is reached even if no service was started
            // within the wait.
            AndroidHost.runUntil(() -> shadowOf(app).peekNextStartedService() != null, 5_000);
            Intent started = AndroidHost.deliverStart(app, service);
            // up is true only once AirPlay has registered and the DLNA renderer has a name; it is
            // printed, not asserted.
            boolean up = AndroidHost.runUntil(() -> ShadowAirplayServer.registration != null
                    && ShadowPlatinumRenderer.friendName != null, 30_000);

            Activity activity = c.get();
            View root = activity.getWindow().getDecorView();
            System.out.println("application " + app.getClass().getName() + ", activity " + cls.getName()
                    + ", window " + root.getWidth() + "x" + root.getHeight());
            dump(root, "  ");
            // Null unless the service called startForeground.
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            System.out.println("cast service: started " + (started != null) + ", foreground "
                    + (notification != null ? "on channel " + notification.getChannelId() : "no")
                    + ", bound " + !shadowOf(app).getBoundServiceConnections().isEmpty());
            System.out.println("AirPlay engine: " + (up ? "registered " + Arrays.toString(ShadowAirplayServer.registration)
                    + " (mac, name, path, raop port, airplay port)" : "not registered"));
            System.out.println("DLNA renderer: " + (ShadowPlatinumRenderer.friendName != null
                    ? "running as \"" + ShadowPlatinumRenderer.friendName + "\", uuid " + ShadowPlatinumRenderer.uuid : "stopped"));

            // The rest of a datagram longer than 9000 bytes is discarded.
            DatagramPacket packet = new DatagramPacket(new byte[9000], 9000);
            phone.receive(packet);
            System.out.println("mDNS announcement received on loopback from " + packet.getAddress().getHostAddress() + ":");
            // Only the first datagram to arrive is parsed, whichever service sent it.
            for (DNSRecord record : new DNSIncoming(packet).getAllAnswers()) {
                int port = record.getServiceInfo().getPort();
                // jmDNS record type names start with TYPE_, which substring(5) drops, so TYPE_SRV
                // prints SRV. A port is shown only when positive.
                System.out.println("  " + record.getRecordType().name().substring(5) + " " + record.getName() + (port > 0 ? " port " + port : ""));
            }

            // With the w1920dp-h1080dp mdpi qualifiers one dp is one pixel, so a full-screen decor
            // view gives a 1920x1080 bitmap. A zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The screenshot system property overrides the path. Its folder must already exist,
            // since FileOutputStream does not create it.
            File png = new File(System.getProperty("screenshot", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality of 100 has no effect on lossless PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + png.getAbsolutePath());
        }
    }

    /**
     * Walks the tree depth first and prints each visible TextView or subclass, with its id's entry
     * name when the id is positive. An invisible or gone view hides its whole subtree. The indent
     * is the same at every depth, so the output is flat.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }
}
