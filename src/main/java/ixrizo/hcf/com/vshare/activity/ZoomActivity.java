/*
 * Displays one media item full screen from its intent: TYPE picks either the video player or the
 * image view, and only that view is made visible.
 */
package ixrizo.hcf.com.vshare.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.utilities.Util;

/**
 * Full-screen view of extra "IMAGE": the picture when "TYPE" is IMAGE, or the video played when
 * it is VIDEO.
 */
public class ZoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        String source = getIntent().getStringExtra("IMAGE");
        // Calling equalsIgnoreCase on the literal means a missing TYPE cannot throw; any value
        // other than VIDEO, in any case, or no value at all, shows the image.
        if ("VIDEO".equalsIgnoreCase(getIntent().getStringExtra("TYPE"))) {
            VideoView video = (VideoView) findViewById(R.id.zoomVideo);
            video.setVisibility(View.VISIBLE);
            MediaController controller = new MediaController(this);
            // Anchoring places the playback controls over the video view.
            controller.setAnchorView(video);
            video.setMediaController(controller);
            video.setVideoPath(source);
            video.start();
        } else {
            ImageView image = (ImageView) findViewById(R.id.zoomImage);
            image.setVisibility(View.VISIBLE);
            Util.loadImage(image, source, R.drawable.file_placeholder2);
        }
    }
}
