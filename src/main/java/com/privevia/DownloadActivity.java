package com.privevia;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

/**
 * Hands the "link" extra to the DownloadManager, saved in the public Downloads folder under the
 * "cartoon" (show title) and "name" (episode label) extras, then finishes. It shows nothing.
 */
public class DownloadActivity extends AppCompatActivity {
	
	private DownloadManager downloads;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		downloads = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
	}
	
	private void initializeLogic() {
		String _title = getIntent().getStringExtra("cartoon").concat(" - ").concat(getIntent().getStringExtra("name"));
		DownloadManager.Request _request = new DownloadManager.Request(Uri.parse(getIntent().getStringExtra("link")));
		_request.setTitle(_title);
		_request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// characters that a file name can't hold become "_"
		_request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, _title.replaceAll("[\\\\/:*?\"<>|]", "_").concat(".mp4"));
		downloads.enqueue(_request);
		SketchwareUtil.showMessage(getApplicationContext(), "جاري التحميل...");
		finish();
	}
}
