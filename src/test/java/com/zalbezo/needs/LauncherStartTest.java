/*
 * Checks that the app package's launch intent resolves to NDShowHtmlActivity. It then checks that,
 * once that activity is set up, the fragment in its container is a WebFragment. That fragment's
 * web view must have loaded the bundled index page, with file-URL cross access turned off. The
 * activity class, fragment class and URL are printed before the last asserts, so a failing run
 * still shows what was on screen.
 */
package com.zalbezo.needs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebSettings;

import com.zalbezo.needs.app.ui.NDShowHtmlActivity;
import com.zalbezo.needs.app.view.WebFragment;
import com.zccloud.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the activity that the manifest marks MAIN/LAUNCHER and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void launcherShowsHomePageInWebFragment() {
        // getLaunchIntentForPackage gives null when the package has no launcher activity, so the
        // next line would then fail with a NullPointerException, not an assertion.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zccloud.app");
        assertEquals(NDShowHtmlActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, post-create, resume and visible, so the fragment and its web
        // view exist before they are read.
        NDShowHtmlActivity activity = Robolectric.buildActivity(NDShowHtmlActivity.class, launch).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Robolectric's WebView shadow records the URL passed to loadUrl instead of fetching it.
        // The cast fails if the container holds another fragment type.
        String url = shadowOf(((WebFragment) fragment).getmWebView()).getLastLoadedUrl();
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("fragment in container: " + fragment.getClass().getName());
        System.out.println("web view loaded: " + url);

        assertEquals("file:///android_asset/public_html/index.html", url);
        // scripts of the local page may neither read other files nor reach other origins
        WebSettings settings = ((WebFragment) fragment).getmWebView().getSettings();
        assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());
    }
}
