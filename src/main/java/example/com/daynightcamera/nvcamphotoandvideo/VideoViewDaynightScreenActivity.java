/*
 * Plays one video from the Uri string in the "path" extra, with a MediaController attached for
 * pausing and seeking, and starts playback as soon as the screen is created.
 */
package example.com.daynightcamera.nvcamphotoandvideo;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import example.com.daynightcamera.R;

/**
 * Plays the video whose Uri string comes as "path", with the system media controls.
 */
public class VideoViewDaynightScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
        videoView.start();
    }
}
