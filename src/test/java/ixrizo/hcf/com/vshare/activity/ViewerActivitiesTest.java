/*
 * Launches the two viewer activities from hand-built intents and checks what each shows. The
 * browser puts the HEAD extra in its heading and loads the URL extra in its web view, and the zoom
 * screen chooses between an image view and a video view from the TYPE extra. No service rule is
 * used; each activity is built and set up from its intent alone.
 */
package ixrizo.hcf.com.vshare.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import ixrizo.hcf.com.vshare.R;

/** The static page browser and the zoom screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivitiesTest {

    @Test
    public void browserLoadsTheUrlUnderItsHeading() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("URL", "http://127.0.0.1/static/folder/1").putExtra("HEAD", "FOLDER");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("FOLDER", ((TextView) browser.findViewById(R.id.heading)).getText().toString());
        assertEquals("http://127.0.0.1/static/folder/1",
                shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void zoomShowsAnImageOrPlaysAVideo() {
        Intent image = new Intent(RuntimeEnvironment.getApplication(), ZoomActivity.class)
                .putExtra("TYPE", "IMAGE").putExtra("IMAGE", "http://127.0.0.1/securevshare/a.jpg");
        ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class, image).setup().get();
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.zoomImage).getVisibility());
        // For IMAGE the video view is hidden.
        assertEquals(View.GONE, zoom.findViewById(R.id.zoomVideo).getVisibility());

        Intent video = new Intent(RuntimeEnvironment.getApplication(), ZoomActivity.class)
                .putExtra("TYPE", "VIDEO").putExtra("IMAGE", "/sdcard/Vshare/Sent/v.mp4");
        zoom = Robolectric.buildActivity(ZoomActivity.class, video).setup().get();
        VideoView player = zoom.findViewById(R.id.zoomVideo);
        assertEquals("/sdcard/Vshare/Sent/v.mp4", shadowOf(player).getVideoPath());
        // Setup alone must start playback, with no further call.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }
}
