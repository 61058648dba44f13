/*
 * Shows a single video from the player layout: once the layout is set, it looks up the VideoView,
 * anchors a MediaController to it, points it at the parsed "link" extra and starts it at once.
 */
package com.privevia;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the "link" extra that ShowActivity's servers dialog passes, with media controls.
 */
public class PlayerActivity extends AppCompatActivity {
	
	private VideoView videoview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.player);
		// Must follow setContentView, or findViewById finds nothing and videoview1 stays null.
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		videoview1 = (VideoView) findViewById(R.id.videoview1);
	}
	
	private void initializeLogic() {
		MediaController controller = new MediaController(this);
		controller.setAnchorView(videoview1);
		videoview1.setMediaController(controller);
		videoview1.setVideoURI(Uri.parse(getIntent().getStringExtra("link")));
		videoview1.start();
	}
}
