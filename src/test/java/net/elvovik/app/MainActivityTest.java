/*
 * Boots MainActivity under Robolectric and checks its title, its two registered plugins, and how
 * those plugins behave when called from the page. Each plugin call goes through call(), which
 * posts a bridge message and pumps the main looper until the WebView evaluates a reply carrying
 * that call's callback id. PrintManager is replaced by PrintSystem, so a print request only stores
 * the job name in a static field, which the print test reads after each call.
 */
package net.elvovik.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.print.*;
import com.getcapacitor.MessageHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PrintSystem.class)
public class MainActivityTest {
    // Stands in for Android's print system, which Robolectric lacks: records the job's name.
    @Implements(PrintManager.class)
    public static class PrintSystem {
        /**
         * Static, so the shadow and the test see the same value; it keeps the last name across
         * calls, so each assertion must follow its own call.
         */
        static String job;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            job = name;
            return null;
        }
    }

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private int calls;

    // Calls a plugin as the page does; returns the answer that the WebView evaluates.
    private String call(String plugin, String method, String options) throws Exception {
        ShadowWebView web = shadowOf(activity.getBridge().getWebView());
        // Pre-increment gives each call a fresh id (1, 2, ...), so a reply left from an earlier
        // call cannot end the wait loop.
        String id = "\"callbackId\":\"" + ++calls + "\"";
        ((MessageHandler) web.getJavascriptInterface("androidBridge")).postMessage("{\"type\":\"message\"," + id
            + ",\"pluginId\":\"" + plugin + "\",\"methodName\":\"" + method + "\",\"options\":" + options + "}");
        // Waits at most 1000 rounds of 10 ms, about ten seconds; adding "" turns a null script
        // into "null" so indexOf works before any reply arrives.
        for (int i = 0; i < 1000 && (web.getLastEvaluatedJavascript() + "").indexOf(id) < 0; i++) {
            Thread.sleep(10);
            // Robolectric runs main-thread work only when the looper is idled, so each round
            // drains it to let a queued reply reach the WebView.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void launchesWithBothPlugins() {
        assertEquals("Waffir", activity.getTitle().toString());
        assertNotNull(activity.getBridge().getPlugin("Printer"));
        assertNotNull(activity.getBridge().getPlugin("Opener"));
    }

    @Test
    public void opensHttpsLinksOnly() throws Exception {
        assertTrue(call("Opener", "open", "{\"url\":\"https://example.com/a\"}").contains("\"success\":true"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // Plain http is refused with bad_url just like a missing url, and neither starts an
        // activity, as the null check below confirms.
        assertTrue(call("Opener", "open", "{\"url\":\"http://example.com\"}").contains("bad_url"));
        assertTrue(call("Opener", "open", "{}").contains("bad_url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void printsPageUnderGivenOrDefaultName() throws Exception {
        assertTrue(call("Printer", "printPage", "{\"name\":\"Bill\"}").contains("\"success\":true"));
        assertEquals("Bill", PrintSystem.job);
        assertTrue(call("Printer", "printPage", "{}").contains("\"success\":true"));
        // With no name given, the job falls back to "Waffir", the same string as the activity
        // title.
        assertEquals("Waffir", PrintSystem.job);
    }
}
