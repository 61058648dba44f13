/*
 * Drives ShowActivity under Robolectric with one fixed set of extras. It checks what the info
 * page, episode list, dialogs and related list show, and what the activity writes to
 * SharedPreferences, Firebase or started intents. Episode rows come either from the js_ep cache
 * seeded beforehand or from pushEpisodes, whose child events are posted to the main looper. Each
 * test therefore pushes first and calls idle() before reading the list. Rows are read by asking
 * the list's adapter for new views rather than by scrolling.
 */
package com.privevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** ShowActivity started with the extras that the app's list screen gives it. */
@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

	/**
	 * Three episodes, and only the first has link and user values; the rest are empty strings.
	 * List tests expect three rows from it, and the servers dialog is opened on the first.
	 */
	private static final String EPISODES = "[{\"link\":\"http://localhost/1.mp4\",\"name\":\"none\",\"user\":\"x.mp4\"},"
			+ "{\"link\":\"\",\"name\":\"\",\"user\":\"\"},{\"link\":\"\",\"name\":\"\",\"user\":\"\"}]";

	/** A Firebase node of its own for each test, as the stand-in's tree lives on between tests. */
	private final String loc = "test" + System.nanoTime();
	/**
	 * JUnit makes a new test instance for each test, so the putExtra calls made inside single
	 * tests change only that test's intent.
	 */
	private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowActivity.class)
			.putExtra("nam", "Alpha").putExtra("mos", "مستمر").putExtra("year", "2020").putExtra("ol", "+13")
			.putExtra("stor", "A story").putExtra("typ", "أكشن").putExtra("image", "file:///none.jpg")
			.putExtra("txt", "").putExtra("fa", "7").putExtra("shildkey", "alpha").putExtra("loc", loc)
			.putExtra("med", "مسلسل").putExtra("ad", "");

	/**
	 * The preference files the tests expect the activity to use, so values can be seeded before
	 * start and checked afterwards.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Runs every task queued on the main looper, including the child events FirebaseDatabase posts
	 * there through a Handler; without it no pushed episode reaches the screen.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start, postCreate, resume and visible; the idle
	 * that follows delivers Firebase events posted during those steps.
	 */
	private ShowActivity start() {
		ShowActivity activity = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Each push gets a key at least one greater than the last push time, so children come back in
	 * the order they were pushed.
	 */
	private void pushEpisodes(String shildkey, String up, String epsi) {
		Map<String, Object> child = new HashMap<>();
		child.put("shildkey", shildkey);
		child.put("up", up);
		child.put("epsi", epsi);
		FirebaseDatabase.getInstance().getReference("epsgo/" + loc).push().updateChildren(child);
	}

	/**
	 * A null convert view makes the adapter build a new row on each call, so two calls never share
	 * a view.
	 */
	private static View row(ShowActivity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the drawable resource id the icon was loaded from, which the tests compare with
	 * R.drawable ids.
	 */
	private static int icon(View parent, int id) {
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Opens the servers dialog from the first episode row and returns the dialog's linear2
	 * container.
	 */
	private View serversDialog(ShowActivity activity) {
		row(activity, R.id.listview1, 0).findViewById(R.id.linear1).performClick();
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.linear2);
	}

	@Test
	public void showPageFillsInfoTitleAndTabs() {
		ShowActivity activity = start();
		View page = activity.findViewById(R.id.home);
		assertEquals("Alpha", text(page, R.id.text));
		assertEquals("Alpha", text(page, R.id.nam));
		assertEquals("مستمر", text(page, R.id.mos));
		assertEquals("2020", text(page, R.id.year));
		assertEquals("+13", text(page, R.id.ol));
		assertEquals("A story", text(page, R.id.story));
		assertEquals("أكشن", text(page, R.id.type));
		// The tab strip is expected as the first child of the cod container.
		TabLayout tabs = (TabLayout) ((LinearLayout) activity.findViewById(R.id.cod)).getChildAt(0);
		assertEquals("معلومات", tabs.getTabAt(0).getText().toString());
		assertEquals("الحلقات", tabs.getTabAt(1).getText().toString());
	}

	@Test
	public void starTogglesShowFavourite() {
		ShowActivity activity = start();
		View page = activity.findViewById(R.id.home);
		// The key "7" is the "fa" extra of this intent; the icon is expected to follow the stored
		// state, ic__10 when off and ic__2 when on.
		assertEquals(R.drawable.ic__10, icon(page, R.id.imageview4));
		page.findViewById(R.id.imageview4).performClick();
		assertEquals("مفضل", prefs("fav_save").getString("7", ""));
		assertEquals("A", prefs("rest").getString("R", ""));
		assertEquals(R.drawable.ic__2, icon(page, R.id.imageview4));
		page.findViewById(R.id.imageview4).performClick();
		assertEquals("غير", prefs("fav_save").getString("7", ""));
		assertEquals(R.drawable.ic__10, icon(page, R.id.imageview4));
	}

	@Test
	public void backArrowFinishes() {
		ShowActivity activity = start();
		activity.findViewById(R.id.imageview3).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void episodesComeFromFirebaseAndAreCachedUntilTheScreenIsDestroyed() {
		// The push for "other" comes first, so the three rows expected below prove that only the
		// child whose shildkey is "alpha" fills the list.
		pushEpisodes("other", "", "[]");
		pushEpisodes("alpha", "", EPISODES);
		ActivityController<ShowActivity> controller = Robolectric.buildActivity(ShowActivity.class, intent).setup();
		idle();
		ShowActivity activity = controller.get();
		assertEquals(3, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
		assertEquals("الحلقة : 1", text(row(activity, R.id.listview1, 0), R.id.textview1));
		assertEquals("الحلقة : 3 والأخيرة", text(row(activity, R.id.listview1, 2), R.id.textview1));
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());
		// The raw EPISODES string is expected in js_ep under the shildkey value.
		assertEquals(EPISODES, prefs("js_ep").getString("alpha", ""));

		// After destroy, clearing the cache and pushing again must leave it empty, so the
		// destroyed screen must no longer write it.
		controller.pause().stop().destroy();
		prefs("js_ep").edit().clear().commit();
		pushEpisodes("alpha", "", EPISODES);
		idle();
		assertEquals("", prefs("js_ep").getString("alpha", ""));
	}

	@Test
	public void cachedEpisodesShowAtOnceAndOnlyAnEmptyUpReplacesTheCache() {
		// A one-entry cache is seeded so its row can be checked before idle(), that is, before any
		// Firebase event is delivered.
		prefs("js_ep").edit().putString("alpha", "[{\"link\":\"\",\"name\":\"\",\"user\":\"\"}]").commit();
		intent.putExtra("med", "فلم");
		// Three pushes in key order: an alpha child with an empty "up", one whose "up" is "soon",
		// and one for another show. Afterwards the cache must hold the first one's EPISODES only.
		pushEpisodes("alpha", "", EPISODES);
		pushEpisodes("alpha", "soon", "[\"up\"]");
		pushEpisodes("other", "", "[\"other\"]");
		// No idle() here, so the first assertion sees only the cached entry.
		ShowActivity activity = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
		assertEquals("الفلم", text(row(activity, R.id.listview1, 0), R.id.textview1));
		idle();
		assertEquals(EPISODES, prefs("js_ep").getString("alpha", ""));
		// The list keeps its single cached row even though the cache now holds three episodes.
		assertEquals(1, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
	}

	@Test
	public void episodeStarTogglesEpisodeFavourite() {
		// Keys join the row position and the "nam" title, so "1Alpha" marks row 1 as favourite
		// before start and row 0 uses "0Alpha".
		prefs("fav_ep").edit().putString("1Alpha", "مفضل").commit();
		pushEpisodes("alpha", "", EPISODES);
		ShowActivity activity = start();
		assertEquals(R.drawable.more_2, icon(row(activity, R.id.listview1, 1), R.id.imageview1));
		View row = row(activity, R.id.listview1, 0);
		assertEquals(R.drawable.more_3, icon(row, R.id.imageview1));
		row.findViewById(R.id.imageview1).performClick();
		assertEquals("مفضل", prefs("fav_ep").getString("0Alpha", ""));
		assertEquals(R.drawable.more_2, icon(row, R.id.imageview1));
		row.findViewById(R.id.imageview1).performClick();
		assertEquals("غير", prefs("fav_ep").getString("0Alpha", ""));
		assertEquals(R.drawable.more_3, icon(row, R.id.imageview1));
	}

	@Test
	public void reportSendsTitleAndRowTextUnderMsgAndCancelSendsNothing() {
		final List<Object> messages = new ArrayList<>();
		ChildEventListener listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot snapshot, String previous) {
				messages.add(snapshot.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}).get("message"));
			}
			@Override public void onChildChanged(DataSnapshot snapshot, String previous) {}
			@Override public void onChildRemoved(DataSnapshot snapshot) {}
			@Override public void onChildMoved(DataSnapshot snapshot, String previous) {}
			@Override public void onCancelled(DatabaseError error) {}
		};
		pushEpisodes("alpha", "", EPISODES);
		ShowActivity activity = start();
		// addListener delivers every existing child as onChildAdded, including messages from
		// earlier tests in the same process. That is why it is added after start and followed by
		// idle and clear before any click.
		FirebaseDatabase.getInstance().getReference("msg").addChildEventListener(listener);
		idle();
		messages.clear();
		View row = row(activity, R.id.listview1, 1);
		// The first report is closed with textview4 and must send nothing; the second is sent with
		// textview3, so exactly one message is expected.
		row.findViewById(R.id.error).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.textview4).performClick();
		assertTrue(!dialog.isShowing());
		row.findViewById(R.id.error).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.textview3).performClick();
		idle();
		assertTrue(!dialog.isShowing());
		// The message is the title, " : " and the row's textview2 text, for example "Alpha : "
		// followed by that text.
		assertEquals("[Alpha : " + text(row, R.id.textview2) + "]", messages.toString());
		// Registrations stay in the shared FirebaseDatabase instance, so without this the listener
		// would keep receiving events in later tests.
		FirebaseDatabase.getInstance().getReference("msg").removeEventListener(listener);
	}

	@Test
	public void serversDialogHidesServersWithoutLinkAndPlayStartsPlayer() {
		pushEpisodes("alpha", "", EPISODES);
		ShowActivity activity = start();
		View servers = serversDialog(activity);
		// For row 0 of EPISODES the test expects servers 1 and 3 shown and server 2 hidden.
		assertEquals(View.VISIBLE, servers.findViewById(R.id.ser1).getVisibility());
		assertEquals(View.GONE, servers.findViewById(R.id.ser2).getVisibility());
		assertEquals(View.VISIBLE, servers.findViewById(R.id.ser3).getVisibility());
		servers.findViewById(R.id.button6).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
		// Play is expected to pass the episode's "user" value "x.mp4", not its "link".
		assertEquals("x.mp4", started.getStringExtra("link"));
		// The started intent is given to a real PlayerActivity to check that the VideoView
		// received that URI.
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, started).setup().get();
		VideoView video = player.findViewById(R.id.videoview1);
		assertEquals("x.mp4", shadowOf(video).getVideoURIString());
	}

	@Test
	public void downloadButtonStartsDownloadOfThatServer() {
		pushEpisodes("alpha", "", EPISODES);
		ShowActivity activity = start();
		serversDialog(activity).findViewById(R.id.button1).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Alpha", started.getStringExtra("cartoon"));
		assertEquals("الحلقة : 1", started.getStringExtra("name"));
		assertEquals("http://localhost/1.mp4", started.getStringExtra("link"));
		DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, started).setup().get();
		// DownloadActivity enqueues and calls finish inside onCreate, so it is already finishing
		// once setup returns.
		assertTrue(download.isFinishing());
		DownloadManager manager = (DownloadManager) download.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(manager).getRequestCount());
		DownloadManager.Request request = shadowOf(manager).getRequest(0);
		assertEquals("http://localhost/1.mp4", shadowOf(request).getUri().toString());
		// DownloadActivity joins "Alpha", " - " and the name. Its regex then turns the ":" in
		// "الحلقة : 1" into "_", and ".mp4" is appended.
		assertEquals("Alpha - الحلقة _ 1.mp4", shadowOf(request).getDestination().getLastPathSegment());
	}

	@Test
	public void relatedShowsAreFilteredByAdAndOpenTheirShow() {
		// All three entries carry adj "Alpha". With the "ad" extra set to "Alpha", two rows are
		// expected, and the first is hidden.
		prefs("js_cont").edit().putString("A", "[" + related("Alpha") + "," + related("Beta") + "," + related("Alpha 2") + "]").commit();
		intent.putExtra("ad", "Alpha");
		ShowActivity activity = start();
		ListView list = activity.findViewById(R.id.listview2);
		assertEquals(2, list.getAdapter().getCount());
		View hidden = row(activity, R.id.listview2, 0);
		assertEquals(View.GONE, hidden.findViewById(R.id.linear1).getVisibility());
		// Reusing the hidden row as the convert view for position 1 must make linear1 visible
		// again, so recycled rows must have their visibility reset.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, hidden, list).findViewById(R.id.linear1).getVisibility());
		View other = row(activity, R.id.listview2, 1);
		assertEquals("Alpha 2", text(other, R.id.name));
		// The expected extras of the new ShowActivity: "nam" from the entry's name, "shildkey"
		// from its download value, and the same "loc".
		list.performItemClick(other, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Alpha 2", started.getStringExtra("nam"));
		assertEquals("2", started.getStringExtra("fa"));
		assertEquals("Alpha 2-key", started.getStringExtra("shildkey"));
		assertEquals(loc, started.getStringExtra("loc"));

		// A second start with an empty value is expected to hide empale.
		intent.putExtra("ad", "");
		assertEquals(View.GONE, start().findViewById(R.id.empale).getVisibility());
	}

	/**
	 * Builds one related-show JSON object whose download value is the name followed by "-key", for
	 * example "Alpha 2-key".
	 */
	private static String related(String name) {
		return "{\"name\":\"" + name + "\",\"download\":\"" + name + "-key\",\"media\":\"مسلسل\",\"img\":\"file:///none.jpg\","
				+ "\"year\":\"2021\",\"mostmer\":\"مكتمل\",\"old\":\"+7\",\"story\":\"s\",\"type\":\"t\",\"adj\":\"Alpha\"}";
	}

	@Test
	public void darkThemeDarkensScreenTabsAndRows() {
		// With "1" stored under ld and m, dark colors are expected: a 0xFF212121 background and
		// white text on the title, the tabs and the episode rows.
		prefs("ld").edit().putString("m", "1").commit();
		pushEpisodes("alpha", "", EPISODES);
		ShowActivity activity = start();
		assertEquals(0xFF212121, ((ColorDrawable) activity.findViewById(R.id.linear4).getBackground()).getColor());
		assertEquals(0xFFFFFFFF, ((TextView) activity.findViewById(R.id.text)).getCurrentTextColor());
		TabLayout tabs = (TabLayout) ((LinearLayout) activity.findViewById(R.id.cod)).getChildAt(0);
		assertEquals(0xFFFFFFFF, tabs.getTabTextColors().getDefaultColor());
		assertEquals(0xFFFFFFFF, ((TextView) row(activity, R.id.listview1, 0).findViewById(R.id.textview1)).getCurrentTextColor());
	}

	@Test
	public void publicHelpersWorkAsWritten() {
		ShowActivity activity = start();
		// getDip(16) must equal 16 times the density, and a range from 4 to 4 can only give 4.
		assertEquals(16 * activity.getResources().getDisplayMetrics().density, activity.getDip(16), 0.001);
		assertEquals(4, activity.getRandom(4, 4));
		assertTrue(ShowActivity.CircleDrawables.getSelectableDrawableFor(0xFFB0B0B0) instanceof RippleDrawable);
		assertTrue(ShowActivity.Drawables.getSelectableDrawableFor(0xFFB0B0B0) instanceof RippleDrawable);
	}
}
