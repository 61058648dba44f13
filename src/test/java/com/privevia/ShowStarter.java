/*
 * Runs as a JUnit test so that Robolectric supplies the Android runtime. It fills preferences and
 * an intent from a JSON file, drives ShowActivity through its lifecycle, then reads the screen
 * back by view id. Order matters: the Firebase data property must be set before anything first
 * touches FirebaseDatabase, and the main looper must be idled before reading so that posted child
 * events have filled the lists. Output is println lines plus two PNG captures of the window.
 */
package com.privevia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;

/**
 * Not a test: the start. It does the part of the app's list screen, which is not in this
 * repository: it reads a show from a JSON file (-Dshow, sample/show.json by default), stores its
 * related list in js_cont "A", starts ShowActivity with the show's extras, lets Firebase's answers
 * (-Dfirebase.data, sample/firebase.json by default) arrive, prints what the screen shows and
 * writes target/show-info.png and target/show-episodes.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowStarter {

	@Test
	public void start() throws Exception {
		// FirebaseDatabase reads this property only when its single instance is first made, so
		// setting it after another test in the same JVM has used Firebase changes nothing.
		if (System.getProperty("firebase.data") == null) {
			System.setProperty("firebase.data", "sample/firebase.json");
		}
		Map<String, Object> show;
		try (Reader reader = new FileReader(System.getProperty("show", "sample/show.json"))) {
			// Gson reads a JSON object into a Map whose numbers become Double, so a number given
			// as an extra turns into text such as "7.0"; extras should be written as strings.
			show = new Gson().fromJson(reader, new TypeToken<Map<String, Object>>(){}.getType());
		}
		Context app = RuntimeEnvironment.getApplication();
		// Stored before the activity starts. A show without a "related" key stores the text
		// "null".
		app.getSharedPreferences("js_cont", Context.MODE_PRIVATE).edit().putString("A", new Gson().toJson(show.get("related"))).commit();
		Intent intent = new Intent(app, ShowActivity.class);
		for (Map.Entry<?, ?> extra : ((Map<?, ?>) show.get("extras")).entrySet()) {
			intent.putExtra(extra.getKey().toString(), extra.getValue().toString());
		}
		ShowActivity activity = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== title: " + text(activity, R.id.text));
		TabLayout tabs = (TabLayout) ((LinearLayout) activity.findViewById(R.id.cod)).getChildAt(0);
		System.out.println("== tabs: " + tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText());
		// The ids include the story and type labels as well as their values.
		for (int id : new int[] {R.id.nam, R.id.mos, R.id.year, R.id.ol, R.id.story_txt, R.id.story, R.id.type_txt, R.id.type, R.id.sla}) {
			System.out.println("info: " + text(activity, id));
		}
		printRows("episode", activity.findViewById(R.id.listview1), R.id.textview1);
		printRows("related", activity.findViewById(R.id.listview2), R.id.name);
		save(activity, "target/show-info.png");
		((ViewPager) ((LinearLayout) activity.findViewById(R.id.base)).getChildAt(0)).setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		save(activity, "target/show-episodes.png");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(ShowActivity activity, int id) {
		return text(activity.findViewById(R.id.home), id);
	}

	private static void printRows(String label, ListView list, int textId) {
		// A list that has no adapter yet prints "(none)" instead of failing.
		if (list.getAdapter() == null) {
			System.out.println(label + ": (none)");
			return;
		}
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			View row = list.getAdapter().getView(position, null, list);
			// Rows whose linear1 is gone are still printed, marked as hidden.
			String hidden = row.findViewById(R.id.linear1).getVisibility() == View.GONE ? " (hidden)" : "";
			System.out.println(label + ": " + text(row, textId) + hidden);
		}
	}

	private static void save(ShowActivity activity, String file) throws Exception {
		// Captures the whole window at the size set by the qualifiers (360 by 640 dp at xhdpi), so
		// both images match between runs.
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== wrote " + file);
	}
}
