/*
 * Setup shared by the DLNA tests. Before each test it seeds the device, registers an AVC decoder
 * and starts a NanoHTTPD server that serves a generated FLV clip, then creates the cast service
 * without starting it; after each test the server is stopped. didl builds the DIDL-Lite metadata a
 * controller sends with a URL, and genaHas searches the events the renderer shadow has recorded.
 */
package com.pelveto.wirelessscreen;

import android.app.Application;

import com.pelraren.mmp.airplay.service.AirPlayInitService;
import com.pelraren.stubs.ShadowPlatinumRenderer;

import java.util.Arrays;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** What the DLNA tests share: the device, the cast service, a video to serve, and the controller's side. */
abstract class DlnaTestSupport {
    /**
     * The controller's address goes with each controller action; the video test expects it back as
     * the player's "ip" extra.
     */
    static final String CONTROLLER = "192.168.1.40";
    Application app;
    ServiceController<AirPlayInitService> service;
    NanoHTTPD http;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AndroidHost.seedDevice(app);
        TestMedia.registerAvcDecoder();
        // The video test expects this clip's duration to be reported as 00:00:10.
        http = TestMedia.serve(TestMedia.flv(10), "video/x-flv");
        service = AndroidHost.castService(app);
    }

    @After
    public void tearDown() {
        http.stop();
    }

    /**
     * Title, class and album are placed into the XML as given, without escaping; a null album or
     * art URI leaves that element out. For example, didl("object.item.videoItem", "Holiday clip",
     * null, null) gives an item with only a title and a class.
     */
    static String didl(String upnpClass, String title, String album, String albumArt) {
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"1\" parentID=\"0\" restricted=\"1\">"
                + "<dc:title>" + title + "</dc:title><upnp:class>" + upnpClass + "</upnp:class>"
                + (album != null ? "<upnp:album>" + album + "</upnp:album>" : "")
                + (albumArt != null ? "<upnp:albumArtURI>" + albumArt + "</upnp:albumArtURI>" : "")
                + "</item></DIDL-Lite>";
    }

    boolean genaHas(int type, String value) {
        // Each recorded event is an Object[] of {type, value}; Arrays.equals compares the elements
        // with equals, so the int argument, boxed to Integer, matches the stored type.
        return ShadowPlatinumRenderer.genaEvents.stream().anyMatch(e -> Arrays.equals(e, new Object[] {type, value}));
    }

}
