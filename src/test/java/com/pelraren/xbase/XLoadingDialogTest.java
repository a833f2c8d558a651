/*
 * Shows an XLoadingDialog on a Robolectric activity, reads its private rootCell by reflection, and
 * checks the loading text. It then calls showError and checks the error page text and its retry
 * button. A second test passes several exceptions through ErrorUtils and checks each resulting
 * error type and message, where every message is a string resource formatted with a code. texts
 * gathers the text of the cell tree into one string that assertions can search.
 */
package com.pelraren.xbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.widget.R;
import com.pelraren.xbase.model.ErrorTypeModel;
import com.pelraren.xbase.util.ErrorUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLHandshakeException;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The loading dialog, its error page with a retry, and how ErrorUtils names an error. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class XLoadingDialogTest {

    @Test
    public void loadingThenAnErrorPageWhoseButtonRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XLoadingDialog dialog = new XLoadingDialog(activity, R.style.LoadingDialogStyle, false);
        dialog.show();
        // Idling the main looper runs what show posted before the checks read the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        Cell root = ReflectionHelpers.getField(dialog, "rootCell");
        assertTrue(texts(root).contains(activity.getString(R.string.widget_dialog_loading)));

        AtomicInteger retries = new AtomicInteger();
        // The retry callback counts its calls, and the click below must raise the count to exactly
        // 1.
        dialog.showError(new SocketTimeoutException("slow"), () -> { retries.incrementAndGet(); return Unit.INSTANCE; }, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(root).contains(activity.getString(R.string.xbase_error_SocketTimeoutException, "-1006")));
        // The test takes the root's first child as the error page and clicks that page's third
        // child to retry.
        Cell page = root.getCellSafety(0);
        page.getCellSafety(2).performClick();
        assertEquals(1, retries.get());

        dialog.dismiss();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void errorsAreNamedByKindWithTheirCodes() {
        Context context = RuntimeEnvironment.getApplication();
        assertType(0, context.getString(R.string.xbase_error_default, "-1000"), new IllegalStateException("x"));
        assertType(2, context.getString(R.string.xbase_error_SSLHandshakeException, "-1001"), new SSLHandshakeException("x"));
        assertType(2, context.getString(R.string.xbase_error_ConnectException, "-1004"), new ConnectException("x"));
        // An IOException whose message contains ENOSPC is expected to get the no-space message,
        // not the default one.
        assertType(0, context.getString(R.string.xbase_error_no_space, "-1005"), new IOException("write failed: ENOSPC"));
        // A message holding JSON with a code field is expected to give type 3, with that code,
        // 401, in the message.
        assertType(3, context.getString(R.string.xbase_error_service_exception, "401"), new RuntimeException("{\"code\":401,\"msg\":\"denied\"}"));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This case goes last because it removes the active network for the rest of the test. The
        // same ConnectException that gave type 2 above now gives type 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertType(1, context.getString(R.string.xbase_error_no_network, "-1002"), new ConnectException("x"));
    }

    private static void assertType(int type, String message, Throwable error) {
        // Each case checks both the type number and the full formatted message, so a wrong code in
        // the message also fails.
        ErrorTypeModel model = ErrorUtils.INSTANCE.getErrorType(RuntimeEnvironment.getApplication(), error);
        assertEquals(type, model.getErrorType());
        assertEquals(message, model.getErrorMessage());
    }

    private static String texts(Cell cell) {
        StringBuilder all = new StringBuilder();
        // Visits the tree through foreach with false, appending each non-null TextComponent text
        // followed by a newline. The lambda returns true for every cell.
        cell.foreach(false, (c, index) -> {
            TextComponent t = c.findComponent(TextComponent.class);
            if (t != null && t.getText() != null) all.append(t.getText()).append('\n');
            return true;
        });
        return all.toString();
    }
}
