/*
 * Shows one title's details and episodes, with every detail read from the launching Intent's
 * extras and split across two tabs: an info page (layout1) and an episodes page (layout2). The
 * episode list is shown first from a JSON cache in js_ep under the "shildkey" extra. It is then
 * filled or refreshed from Firebase children under "epsgo/" plus the "loc" extra whose own
 * "shildkey" matches. Tapping an episode opens a server dialog whose buttons start PlayerActivity
 * or DownloadActivity. The error icon instead pushes a report under "msg". A related-shows list
 * comes from the js_cont cache, is filtered by the search box (seeded from the "ad" extra), and
 * each row launches a new ShowActivity through the shared Intent i. The "m" key in the "ld"
 * preferences chooses the dark or light palette everywhere.
 */
package com.privevia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * View fields stay null until initialize() runs in onCreate, so no method below may be called
 * before that.
 */
public class ShowActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	/**
	 * Java runs field initializers in textual order, and msg and epsgo are built from this
	 * instance, so it must stay declared above them.
	 */
	private FirebaseDatabase _firebase = FirebaseDatabase.getInstance();
	private ProgressBar progressbar1;
	private LinearLayout base;
	private TabLayout tabLayout;
	
	private ArrayList<String> de = new ArrayList<>();
	private TimerTask t;
	/**
	 * Key "m" equal to "1" selects the dark palette in _mode, _tabs, the two list adapters and
	 * both dialogs; any other value, including absence, means light.
	 */
	private SharedPreferences ld;
	private LinearLayout linear1;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private TextView textview14;
	private LinearLayout linear3;
	private EditText edittext1;
	private ImageView imageview2;
	private ImageView imageview3;
	private ImageView imageview4;
	private LinearLayout linear4;
	private TextView text;
	private LinearLayout trash;
	private LinearLayout home;
	private ScrollView vscroll1;
	private LinearLayout info;
	private LinearLayout stroy_aniem;
	private TextView story_txt;
	private TextView story;
	private LinearLayout type_aniem;
	private TextView type_txt;
	private TextView type;
	private TextView sla;
	private LinearLayout linear18;
	private ListView listview2;
	private ListView listview1;
	private AlertDialog.Builder d;
	private TextView textview15;
	private LinearLayout info_anime;
	private TextView nam;
	private TextView mos;
	private TextView year;
	private TextView ol;
	private SharedPreferences check;
	/**
	 * Per-episode favourite markers, keyed by the episode's list position followed by the show
	 * name, as built in _favorite and _load_favorite.
	 */
	private SharedPreferences fav_ep;
	private LinearLayout linear14;
	private LinearLayout cod;
	private LinearLayout linear19;
	/**
	 * Show-level favourite markers, keyed by the text of a related-list index ("fa"), written by
	 * the imageview4 toggle and read back in _on_item.
	 */
	private SharedPreferences fav_save;
	private SharedPreferences rest;
	private LinearLayout empale;
	private TextView favorite_img;
	
	private HashMap<String, Object> errors_map = new HashMap<>();
	
	/**
	 * Rebuilt for every error report: replaced with a fresh map, filled with one "message" entry,
	 * pushed, then cleared.
	 */
	private HashMap<String, Object> m_msg = new HashMap<>();
	
	/**
	 * Error reports are pushed as new children here; the listener attached to it has only empty
	 * callbacks and is detached in onDestroy.
	 */
	private DatabaseReference msg = _firebase.getReference("msg");
	private ChildEventListener _msg_child_listener;
	private String uid = "";
	
	/**
	 * One Intent is reused for both ShowActivity and DownloadActivity launches. Because putExtra
	 * only adds or replaces, extras left from an earlier _on_item ride along on a later download
	 * launch, and the reverse.
	 */
	private Intent i = new Intent();
	/**
	 * Key "A" holds the related-shows list as a JSON array of maps, parsed into list_adj in
	 * initializeLogic.
	 */
	private SharedPreferences js_cont;
	/**
	 * Holds one JSON array of episode maps per show, keyed by the "shildkey" extra; written by the
	 * epsgo listener and read in initializeLogic.
	 */
	private SharedPreferences js_ep;
	/**
	 * Used only for PlayerActivity, and its single "link" extra is replaced on each play tap.
	 */
	private Intent watch = new Intent();
	
	/**
	 * Filled from the "loc" extra in initializeLogic and handed on unchanged to the next
	 * ShowActivity by _on_item.
	 */
	private String loc = "";
	/**
	 * Built from the empty loc at field setup; initializeLogic re-points it once the "loc" extra
	 * is known.
	 */
	private DatabaseReference epsgo = _firebase.getReference("" + loc);
	private ChildEventListener _epsgo_child_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.show);
		initialize();
		initializeLogic();
	}
	
	/**
	 * Binds every view, opens the preference files, wires the click and text listeners, and
	 * attaches both Firebase child listeners, the epsgo one still on the empty-path reference.
	 */
	private void initialize() {
		home = (LinearLayout) findViewById(R.id.home);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		cod = (LinearLayout) findViewById(R.id.cod);
		linear19 = (LinearLayout) findViewById(R.id.linear19);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		textview14 = (TextView) findViewById(R.id.textview14);
		imageview4 = (ImageView) findViewById(R.id.imageview4);
		text = (TextView) findViewById(R.id.text);
		imageview3 = (ImageView) findViewById(R.id.imageview3);
		base = (LinearLayout) findViewById(R.id.base);
		trash = (LinearLayout) findViewById(R.id.trash);
		textview15 = (TextView) findViewById(R.id.textview15);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		vscroll1 = (ScrollView) findViewById(R.id.vscroll1);
		info = (LinearLayout) findViewById(R.id.info);
		info_anime = (LinearLayout) findViewById(R.id.info_anime);
		stroy_aniem = (LinearLayout) findViewById(R.id.stroy_aniem);
		type_aniem = (LinearLayout) findViewById(R.id.type_aniem);
		empale = (LinearLayout) findViewById(R.id.empale);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		favorite_img = (TextView) findViewById(R.id.favorite_img);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		nam = (TextView) findViewById(R.id.nam);
		mos = (TextView) findViewById(R.id.mos);
		year = (TextView) findViewById(R.id.year);
		ol = (TextView) findViewById(R.id.ol);
		story_txt = (TextView) findViewById(R.id.story_txt);
		story = (TextView) findViewById(R.id.story);
		type_txt = (TextView) findViewById(R.id.type_txt);
		type = (TextView) findViewById(R.id.type);
		sla = (TextView) findViewById(R.id.sla);
		linear18 = (LinearLayout) findViewById(R.id.linear18);
		listview2 = (ListView) findViewById(R.id.listview2);
		listview1 = (ListView) findViewById(R.id.listview1);
		progressbar1 = (ProgressBar) findViewById(R.id.progressbar1);
		ld = getSharedPreferences("ld", Activity.MODE_PRIVATE);
		check = getSharedPreferences("check", Activity.MODE_PRIVATE);
		fav_save = getSharedPreferences("fav_save", Activity.MODE_PRIVATE);
		rest = getSharedPreferences("rest", Activity.MODE_PRIVATE);
		fav_ep = getSharedPreferences("fav_ep", Activity.MODE_PRIVATE);
		d = new AlertDialog.Builder(this);
		js_cont = getSharedPreferences("js_cont", Activity.MODE_PRIVATE);
		js_ep = getSharedPreferences("js_ep", Activity.MODE_PRIVATE);
		
		// Toggles this show's favourite marker in fav_save under the "fa" extra, the key _on_item
		// reads back. The stored value and favorite_img's text always change together. Every tap
		// also sets "R" to "A" in rest.
		imageview4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				rest.edit().putString("R", "A").commit();
				 
				// The branch reads the label rather than fav_save, so it relies on initializeLogic
				// having already set favorite_img from the "txt" extra.
				if (favorite_img.getText().toString().equals("مفضل")) {
					fav_save.edit().putString(getIntent().getStringExtra("fa"), "غير").commit();
					
					imageview4.setImageResource(R.drawable.ic__10);
					favorite_img.setText("غير");
				}
				else {
					
					fav_save.edit().putString(getIntent().getStringExtra("fa"), "مفضل").commit();
					imageview4.setImageResource(R.drawable.ic__2);
					favorite_img.setText("مفضل");
				}
			}
		});
		
		// The back icon only closes this screen; nothing is returned to the caller.
		imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
		
		// Each change reruns _edit_search over all of list_adj. This includes the setText calls at
		// the end of initializeLogic, which filter the list before the user types.
		edittext1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence _charSeq, int _start, int _before, int _count) {
				_edit_search(_charSeq.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence _charSeq, int _start, int _count, int _after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable _param1) {
				
			}
		});
		
		// The tapped position indexes list_adj directly when no search is active, and otherwise
		// goes through list_NU. Any exception from a bad row is swallowed, so nothing is launched.
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _param3, long _param4) {
				try {
					i.setClass(getApplicationContext(), ShowActivity.class);
					if (search.equals("")) {
						_on_item(_param3);
					}
					else {
						// list_NU holds list_adj indices of the matches. For example, if rows 2
						// and 5 match, list_NU is [2.0, 5.0] and tapping position 1 calls
						// _on_item(5.0).
						_on_item(list_NU.get(_param3));
					}
					startActivity(i);
				} catch (Exception e) {
					
				}
			}
		});
		
		// Every callback is empty; the listener only stays attached to msg until onDestroy removes
		// it.
		_msg_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				
			}
		};
		msg.addChildEventListener(_msg_child_listener);
		
		// Each child under the epsgo path is read as a map. Only children whose "shildkey" equals
		// this screen's "shildkey" extra have any effect.
		_epsgo_child_listener = new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot _param1, String _param2) {
				GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String, Object>>() {};
				final HashMap<String, Object> _childValue = _param1.getValue(_ind);
				
				// With a cache already present, a matching child only overwrites the cache, and
				// only when its "up" field is empty. The list on screen is not rebuilt, so that
				// data shows on the next visit.
				if (!js_ep.getString(getIntent().getStringExtra("shildkey"), "").equals("")) {
					if ((_childValue.get("up").toString().equals("") && _childValue.get("shildkey").toString().equals(getIntent().getStringExtra("shildkey")))) {
						js_ep.edit().putString(getIntent().getStringExtra("shildkey"), _childValue.get("epsi").toString()).commit();
					}
				}
				else {
					// With no cache, the first matching child writes its "epsi" JSON to js_ep and
					// is parsed straight back from there into list_epsoide.
					if (_childValue.get("shildkey").toString().equals(getIntent().getStringExtra("shildkey"))) {
						js_ep.edit().putString(getIntent().getStringExtra("shildkey"), _childValue.get("epsi").toString()).commit();
						try {
							// The size check means that once a non-empty list is shown, later
							// matching children only overwrite the cache.
							if (list_epsoide.size() == 0 && !js_ep.getString(getIntent().getStringExtra("shildkey"), "").equals("")) {
								list_epsoide = new Gson().fromJson(js_ep.getString(getIntent().getStringExtra("shildkey"), ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
								listview1.setAdapter(new Listview1Adapter(list_epsoide));
								((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
								progressbar1.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							// A parse or adapter failure is reported to the user; the cache
							// written just above is left in place.
							SketchwareUtil.showMessage(getApplicationContext(), "حدث خطا !");
						}
					}
				}
			}
			
			@Override
			public void onChildChanged(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildMoved(DataSnapshot _param1, String _param2) {
				
			}
			
			@Override
			public void onChildRemoved(DataSnapshot _param1) {
				
			}
			
			@Override
			public void onCancelled(DatabaseError _param1) {
				
			}
		};
		epsgo.addChildEventListener(_epsgo_child_listener);
	}
	
	/**
	 * _tabs runs first so layout1 and layout2 sit inside the pager pages before _mode and
	 * _ripple_and_round recolor and reshape their children.
	 */
	private void initializeLogic() {
		_tabs();
		_mode();
		_ripple_and_round();
		// The listener was first attached to the reference built from the empty loc. It is removed
		// from that same reference before epsgo is reassigned, since removal only works on the
		// reference it was added to. It is then attached again under "epsgo/" plus the "loc"
		// extra.
		epsgo.removeEventListener(_epsgo_child_listener);
		loc = getIntent().getStringExtra("loc");
		epsgo = _firebase.getReference("epsgo/" + loc);
		epsgo.addChildEventListener(_epsgo_child_listener);
		try {
			favorite_img.setText(getIntent().getStringExtra("txt"));
			// The "image" extra is parsed as a Uri and loaded asynchronously by Glide into the
			// header image.
			Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("image"))).into(imageview2);
			nam.setText(getIntent().getStringExtra("nam"));
			mos.setText(getIntent().getStringExtra("mos"));
			year.setText(getIntent().getStringExtra("year"));
			ol.setText(getIntent().getStringExtra("ol"));
			story.setText(getIntent().getStringExtra("stor"));
			type.setText(getIntent().getStringExtra("typ"));
			text.setText(getIntent().getStringExtra("fa"));
			// text ends up holding the show name. It is later sent as the "cartoon" extra to
			// DownloadActivity and starts each error report.
			text.setText(nam.getText().toString());
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "انتظر...");
		}
		try {
			// A cached list is shown at once, before Firebase answers; the progress bar is hidden
			// only when some list is set. A cache that fails to parse is dropped, so the epsgo
			// listener loads the list as if there were none.
			if (!js_ep.getString(getIntent().getStringExtra("shildkey"), "").equals("")) {
				list_epsoide = new Gson().fromJson(js_ep.getString(getIntent().getStringExtra("shildkey"), ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				listview1.setAdapter(new Listview1Adapter(list_epsoide));
				((BaseAdapter)listview1.getAdapter()).notifyDataSetChanged();
				progressbar1.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			js_ep.edit().remove(getIntent().getStringExtra("shildkey")).commit();
		}
		// "A" is a fixed key, so every ShowActivity reads the same cached related list regardless
		// of which show it displays.
		try {
			if (!js_cont.getString("A", "").equals("")) {
				list_adj = new Gson().fromJson(js_cont.getString("A", ""), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
				listview2.setAdapter(new Listview2Adapter(list_adj));
				((BaseAdapter)listview2.getAdapter()).notifyDataSetChanged();
			}
		} catch (Exception e) {
			// A cache that cannot be parsed is kept, unlike the episode cache above, so this
			// message appears on every visit until js_cont changes.
			SketchwareUtil.showMessage(getApplicationContext(), "حدث خطأ !");
		}
		// The icon follows the label just set from "txt": ic__2 for the favourite marker, ic__10
		// for anything else, including an empty label.
		if (favorite_img.getText().toString().equals("مفضل")) {
			imageview4.setImageResource(R.drawable.ic__2);
		}
		else {
			imageview4.setImageResource(R.drawable.ic__10);
		}
		// Through the TextWatcher, this runs _edit_search with the "ad" text, so the related list
		// opens already filtered by it.
		edittext1.setText(getIntent().getStringExtra("ad"));
		// An empty "ad" is replaced by the fixed filter text "aaa", and the related section empale
		// is hidden.
		if (getIntent().getStringExtra("ad").equals("")) {
			edittext1.setText("aaa");
			empale.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		msg.removeEventListener(_msg_child_listener);
		epsgo.removeEventListener(_epsgo_child_listener);
		_timer.cancel();
	}
	
		/**
		 * Adds a full-size ViewPager to base and a TabLayout to cod. setupWithViewPager then
		 * creates one tab per page, titled by getPageTitle. Selected and unselected text share one
		 * color, white in dark mode and black otherwise.
		 */
		private void _tabs () {
			
			viewPager = new ViewPager(this);
			viewPager.setLayoutParams(new ViewGroup.LayoutParams
			(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
			MyPagerAdapter adapter = new MyPagerAdapter();
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(0);
			base.addView(viewPager);
			
			tabLayout = new TabLayout(this);
			tabLayout.setLayoutParams(new ViewGroup.LayoutParams
			(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
			if (ld.getString("m", "").equals("1")) {
				tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FFFFFF"));
				tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));
			}
			else {
				tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#000000"));
				tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#000000"));
			}
			tabLayout.setupWithViewPager(viewPager);
			cod.addView(tabLayout);
		}
			/**
			 * Every page is a fresh inflation of R.layout.empty. The existing layout1 (page 0) or
			 * layout2 (page 1) is moved into it, so the views bound in initialize are the ones on
			 * screen.
			 */
			private class MyPagerAdapter extends PagerAdapter
			{
					@Override
					public int getCount()
					{
							// number of pages
							return 2;
					}
					
					@Override
					public boolean isViewFromObject(View view, Object object)
					{
							// instantiateItem returns the page view itself as the key object, so
							// identity comparison is enough.
							return view == ((View)object);
					}
					
					@Override
					public Object instantiateItem(ViewGroup container, final int position)
					{
							LayoutInflater layoutInflater = (LayoutInflater)getBaseContext()
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							View view = layoutInflater.inflate(R.layout.empty, null);
							LinearLayout linear1 = (LinearLayout) view.findViewById(R.id.linear1);
							if (position == 0) {
								ViewGroup parent;
								// A view can have only one parent. The layout is taken out of its
								// current holder (the activity layout, an earlier page, or trash)
								// before being added, or addView would throw.
								parent = (ViewGroup)layout1.getParent();
								if (parent != null) {parent.removeView(layout1);}
								linear1.addView(layout1);
							}
							if (position == 1) {
								ViewGroup parent;
								parent = (ViewGroup)layout2.getParent();
								if (parent != null) {parent.removeView(layout2);}
								linear1.addView(layout2);
							}
							container.addView(view, 0);
							return view;
					}
					
					@Override
					public void destroyItem(ViewGroup container, int position, Object object)
					{
							// The destroyed page is parked in trash with its layout1 or layout2
							// still inside. The next instantiateItem for that position pulls the
							// layout out again.
							container.removeView((View)object);
							trash.addView((View)object);
					}
					
					@Override
					public Parcelable saveState()
					{
							// No pager state is saved, so after recreation the pager starts from
							// its initial item.
							return null;
					}
					
					@Override
					public CharSequence getPageTitle(int pos)
					{
							// Positions other than 0 and 1 would give a null title; getCount keeps
							// positions within 0 to 1.
							String title = null;
							switch (pos){
									case 0 :
									title = "معلومات";
									break;
									case 1 :
									title = "الحلقات";
									break;
							}
							return title;
					}
			}
			
		private ViewPager viewPager;
		
		
	
	/**
	 * Called only from _mode in dark mode. Outer containers get 0xFF212121, the two tab pages the
	 * lighter 0xFF424242, and text white.
	 */
	private void _dark () {
		info_anime.setBackgroundColor(0xFF212121);
		stroy_aniem.setBackgroundColor(0xFF212121);
		type_aniem.setBackgroundColor(0xFF212121);
		empale.setBackgroundColor(0xFF212121);
		cod.setBackgroundColor(0xFF212121);
		linear4.setBackgroundColor(0xFF212121);
		linear1.setBackgroundColor(0xFF212121);
		story_txt.setTextColor(0xFFFFFFFF);
		story.setTextColor(0xFFFFFFFF);
		type_txt.setTextColor(0xFFFFFFFF);
		type.setTextColor(0xFFFFFFFF);
		sla.setTextColor(0xFFFFFFFF);
		text.setTextColor(0xFFFFFFFF);
		layout1.setBackgroundColor(0xFF424242);
		layout2.setBackgroundColor(0xFF424242);
		listview1.setBackgroundColor(Color.TRANSPARENT);
		linear19.setBackgroundColor(0xFF212121);
	}
	
	
	/**
	 * Replaces the view's whole background with a rounded GradientDrawable, corner radius 15 in
	 * pixels.
	 */
	private void _round (final View _view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			GradientDrawable GG = new GradientDrawable();
			GG.setCornerRadius(15);
			_view.setBackground(GG);
		}
	}
	
	
	/**
	 * The key is the position as a whole number followed by the show name from nam; for example,
	 * position 3 of a show shown as "X" uses "3X". It flips between the favourite marker and the
	 * other marker, with icon more_2 for favourite and more_3 otherwise, as _load_favorite uses.
	 */
	private void _favorite (final double _num, final ImageView _ima, final TextView _fav) {
		if (fav_ep.getString(String.valueOf((long)(_num)).concat(nam.getText().toString()), "").equals("مفضل")) {
			fav_ep.edit().putString(String.valueOf((long)(_num)).concat(nam.getText().toString()), "غير").commit();
			_ima.setImageResource(R.drawable.more_3);
		}
		else {
			fav_ep.edit().putString(String.valueOf((long)(_num)).concat(nam.getText().toString()), "مفضل").commit();
			_ima.setImageResource(R.drawable.more_2);
		} 
	}
	
	
	/**
	 * Reads the same key as _favorite. It copies the stored value, which is empty when the key is
	 * absent, into _fav, and picks more_2 only for the favourite marker.
	 */
	private void _load_favorite (final double _num, final TextView _fav, final ImageView _ima) {
		if (fav_ep.getString(String.valueOf((long)(_num)).concat(nam.getText().toString()), "").equals("مفضل")) {
			_fav.setText(fav_ep.getString(String.valueOf((long)(_num)).concat(nam.getText().toString()), ""));
			_ima.setImageResource(R.drawable.more_2);
		}
		else {
			_fav.setText(fav_ep.getString(String.valueOf((long)(_num)).concat(nam.getText().toString()), ""));
			_ima.setImageResource(R.drawable.more_3);
		}
	}
	
	
	/**
	 * Resolves the theme's borderless selectable background and applies it, making the view
	 * clickable; any failure leaves the view unchanged.
	 */
	private void _rippling (final View _vi) {
		try { if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				TypedArray Type = obtainStyledAttributes(new int[] {android.R.attr.selectableItemBackgroundBorderless});
				_vi.setBackgroundResource(Type.getResourceId(0, 0)); _vi.setClickable(true);
		}
		} catch(Exception e){}
	}
	
	
	/**
	 * Tints the spinner's indeterminate drawable with SRC_IN. A color string that Color.parseColor
	 * rejects throws, and the catch leaves the bar untouched.
	 */
	private void _setProgressBarColor (final ProgressBar _progressBar, final String _colorCode) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				_progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(_colorCode), PorterDuff.Mode.SRC_IN);
			}
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Empty, so the catch blocks that call it simply swallow their error.
	 */
	private void _osama () {
		
	}
	
	
	/**
	 * In dark mode the status bar is painted 0xFF212121, the containers are recolored through
	 * _dark, and both icons and the spinner turn white. In light mode M and later only switch the
	 * status bar to dark icons, API 21 and 22 get a grey bar, and the icons turn black.
	 */
	private void _mode () {
		if (ld.getString("m", "").equals("1")) {
			try {
				//Night
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().setStatusBarColor(Color.parseColor("#FF212121"));
				}
				else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().setStatusBarColor(Color.parseColor("#FF212121"));
				}}
			} catch (Exception e) {
				_osama();
			}
			_dark();
			imageview4.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
			imageview3.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
			_setProgressBarColor(progressbar1, "#FFFFFFFF");
		}
		else {
			try {
				//Light
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
				else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().setStatusBarColor(Color.parseColor("#FFBDBDBD"));
				}}
			} catch (Exception e) {
				
			}
			imageview4.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
			imageview3.setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
			
		}
	}
	
	/**
	 * Ripples and rounding sit in separate try blocks, so a failure while applying ripples does
	 * not skip the rounding.
	 */
	private void _ripple_and_round () {
		try {
			_rippling(imageview4);
			_rippling(imageview3);
		} catch (Exception e) {
			
		}
		try {
			_round(info_anime);
			_round(stroy_aniem);
			_round(type_aniem);
			_round(empale);
		} catch (Exception e) {
			_osama();
		}
	}
	
	
	/**
	 * Hides a related row whose name equals the current show's name, so a show does not list
	 * itself; it never makes a row visible again.
	 */
	private void _gone_adj (final TextView _tv, final View _vi) {
		if (_tv.getText().toString().equals(nam.getText().toString())) {
			_vi.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Fills i with the extras a new ShowActivity reads in initializeLogic, taken from list_adj row
	 * _num. "fa" is the row index as text, e.g. row 3 gives "3". "txt" is the favourite marker
	 * saved under that same key in fav_save, so favourite state follows list position.
	 */
	private void _on_item (final double _num) {
		// The row's "download" field becomes the next screen's "shildkey", which keys both its
		// episode cache and its epsgo match. A missing field throws from toString, and the
		// caller's catch then skips the launch.
		i.putExtra("shildkey", list_adj.get((int)_num).get("download").toString());
		i.putExtra("med", list_adj.get((int)_num).get("media").toString());
		i.putExtra("nam", list_adj.get((int)_num).get("name").toString());
		i.putExtra("image", list_adj.get((int)_num).get("img").toString());
		i.putExtra("year", list_adj.get((int)_num).get("year").toString());
		i.putExtra("mos", list_adj.get((int)_num).get("mostmer").toString());
		i.putExtra("ol", list_adj.get((int)_num).get("old").toString());
		i.putExtra("stor", list_adj.get((int)_num).get("story").toString());
		i.putExtra("typ", list_adj.get((int)_num).get("type").toString());
		i.putExtra("fa", String.valueOf((long)(_num)));
		i.putExtra("ad", list_adj.get((int)_num).get("adj").toString());
		i.putExtra("txt", fav_save.getString(String.valueOf((long)(_num)), ""));
		// Passed on unchanged, so the next show reads its episodes from the same epsgo branch.
		i.putExtra("loc", getIntent().getStringExtra("loc"));
	}
	
	
	/**
	 * Fill color, a 3 px stroke and the given corner radius; a color string that cannot be parsed
	 * leaves the old background in place.
	 */
	private void _gd (final View _view, final String _fill, final String _stroke, final double _radius) {
		try {
			GradientDrawable GG = new GradientDrawable();
			GG.setColor(Color.parseColor(_fill));
			GG.setCornerRadius((float)_radius);
			GG.setStroke(3, Color.parseColor(_stroke));
			_view.setBackground(GG);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Applies CircleDrawables' grey (#b0b0b0) selectable drawable and makes the view clickable so
	 * the pressed state shows.
	 */
	private void _rippleEffect(View view) {
		view.setBackground(CircleDrawables.getSelectableDrawableFor(Color.parseColor("#b0b0b0")));
		view.setClickable(true);
	}
	
	
	/**
	 * Resets search, list_P, list_NU and nu on every call. For example, names ["Ab","Cd","Abc"]
	 * searched for "Ab" give list_NU [0.0, 2.0] and two placeholder rows, and row 1 then shows
	 * list_adj[2]. With a non-empty search and an empty list_adj, get(0) throws, and the catch
	 * shows the error message.
	 */
	private void _edit_search (final String _name) {
		try {
			search = _name;
			list_P.clear();
			list_NU.clear();
			nu = 0;
			if (!search.equals("")) {
				// list_P only sets the row count; rows read list_adj through the indices in list_NU
				while (true) {
					if (list_adj.get((int)nu).get("name").toString().contains(search)) {
						list_NU.add(nu);
						HashMap<String, Object> _item = new HashMap<>();
						_item.put("name", "name");
						list_P.add(_item);
					}
					// The loop ends right after testing the last index, size minus one, so each
					// row of list_adj is tested exactly once.
					if (list_adj.size() == (nu + 1)) {
						listview2.setAdapter(new Listview2Adapter(list_P));
						break;
					}
					nu++;
				}
			}
			else {
				listview2.setAdapter(new Listview2Adapter(list_adj));
			}
			// list_P stays empty when the search is empty, so only a search matching more than 30
			// rows hides the related section.
			if (list_P.size() < 0 || list_P.size() > 30) {
				empale.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "حدث خطا !");
		}
	}
	
	
	/**
	 * A server row stays visible only if its link contains "http" or "mp4"; an empty link hides
	 * it.
	 */
	private void _check_server (final String _link, final View _vi) {
		if (_link.contains("http") || _link.contains("mp4")) {
		}
		else {
			_vi.setVisibility(View.GONE);
		}
	}
	
	
	private void _da () {
	}
	
	
	/**
	 * The dialog is dismissed before anything starts. A label containing the play marker opens
	 * PlayerActivity with the link; any other label opens DownloadActivity with the show name, the
	 * label and the link. A launch failure shows an error toast instead.
	 */
	private void _btn_down_play (final AlertDialog _dialog, final ImageView _button, final String _name, final String _serv) {
		_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_dialog.dismiss();
				try {
					if (_name.contains("شاهد")) {
						watch.setClass(getApplicationContext(), PlayerActivity.class);
						watch.putExtra("link", _serv);
						startActivity(watch);
					}
					else {
						i.setClass(getApplicationContext(), DownloadActivity.class);
						i.putExtra("cartoon", text.getText().toString());
						i.putExtra("name", _name);
						i.putExtra("link", _serv);
						startActivity(i);
					}
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), "السيرفر معطل !");
				}
				
			}
		});
	}
	
	/**
	 * The episode label and its three server links. getView overwrites them for every rendered
	 * row, which is why the row click reads them again before opening the dialog.
	 */
	private String name = "";
	private String serv1 = "";
	private String serv2 = "";
	private String serv3 = "";
	
	/**
	 * Scan index used by _edit_search, kept as a double and compared with list_adj.size() after
	 * adding one.
	 */
	private double nu = 0;
	private double loading = 0;
	/**
	 * The current filter text. When it is empty, Listview2Adapter and the listview2 click index
	 * list_adj directly; otherwise they go through list_NU.
	 */
	private String search = "";
	private String na = "";
	private String chlid = "";
	private String str_media = "";
	private String ep = "";
	/**
	 * Placeholder rows whose only role is to give Listview2Adapter the match count during a
	 * search.
	 */
	private ArrayList<HashMap<String, Object>> list_P = new ArrayList<>();
	/**
	 * list_adj indices of the search matches, in list order, stored as Double and unboxed where
	 * they are used.
	 */
	private ArrayList<Double> list_NU = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_adj = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> list_epsoide = new ArrayList<>();
	/**
	 * Renders list_epsoide rows. Each row carries a favourite icon, an error-report icon and a tap
	 * target that opens the server dialog.
	 */
	public class Listview1Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview1Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.episodes, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView textview4 = (TextView) _view.findViewById(R.id.textview4);
			final TextView textview5 = (TextView) _view.findViewById(R.id.textview5);
			final TextView textview3 = (TextView) _view.findViewById(R.id.textview3);
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final TextView textview1 = (TextView) _view.findViewById(R.id.textview1);
			final ImageView error = (ImageView) _view.findViewById(R.id.error);
			
			// A "med" extra containing the series marker numbers the rows from 1, and the last row
			// gets an extra suffix. For example, with 12 episodes, position 11 is labelled 12 plus
			// the suffix. Otherwise every row gets the single film label.
			if (getIntent().getStringExtra("med").contains("مسل")) {
				textview1.setText("الحلقة : ".concat(String.valueOf(_position + 1)));
				if (_position == (list_epsoide.size() - 1)) {
					textview1.setText(textview1.getText().toString().concat(" والأخيرة"));
				}
			}
			else {
				textview1.setText("الفلم");
			}
			_rippleEffect(linear1);
			imageview1.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			error.setColorFilter(0xFF212121, PorterDuff.Mode.MULTIPLY);
			// The grey 0xFF212121 tint set just above is overridden with white in dark mode.
			if (ld.getString("m", "").equals("1")) {
				textview1.setTextColor(0xFFFFFFFF);
				imageview1.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
				error.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
			}
			name = textview1.getText().toString();
			serv1 = list_epsoide.get(_position).get("link").toString();
			serv2 = list_epsoide.get(_position).get("name").toString();
			serv3 = list_epsoide.get(_position).get("user").toString();
			// Favourite state is keyed by row position, so reordering the episode list moves the
			// stored markers to other episodes.
			_load_favorite(_position, textview4, imageview1);
			imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					_favorite(_position, imageview1, textview4);
				}
			});
			
			error.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					// The textview2 read in the send handler is the episode row's view captured
					// from getView; the dialog's own textview2 is the separate dialogTextview2.
					final AlertDialog dialog = new AlertDialog.Builder(ShowActivity.this).create();
						final LayoutInflater layout = getLayoutInflater();
						// The transparent window lets the rounded linear1 card show its corners.
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
						final View dialogLayout = layout.inflate(R.layout.error, null);
						dialog.setView(dialogLayout);
						LinearLayout linear5 = (LinearLayout) dialogLayout.findViewById(R.id.linear5);
						LinearLayout linear1 = (LinearLayout) dialogLayout.findViewById(R.id.linear1);
						GradientDrawable gg = new GradientDrawable();
						gg.setColor(Color.parseColor("#FFFFFF"));
						gg.setCornerRadius(15);
						linear1.setBackground(gg);
						TextView textview3;
						textview3 = (TextView) dialogLayout.findViewById(R.id.textview3);
						
						
						TextView textview4;
						textview4 = (TextView) dialogLayout.findViewById(R.id.textview4);
						TextView textview1;
						textview1 = (TextView) dialogLayout.findViewById(R.id.textview1);
						
						TextView dialogTextview2;
						dialogTextview2 = (TextView) dialogLayout.findViewById(R.id.textview2);
				
						
						_rippleEffect(textview4);
						_rippleEffect(textview3);
					
						
						if (ld.getString("m", "").equals("1")) {
							// gg is already linear1's background, so changing its color here
							// repaints the card dark.
							gg.setColor(Color.parseColor("#FF212121"));
							//dark
							
							textview3.setTextColor(0xFFFFFFFF);
							textview4.setTextColor(0xFFFFFFFF);
							textview1.setTextColor(0xFFFFFFFF);
							dialogTextview2.setTextColor(0xFFFFFFFF);
						}
						
						
						textview4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								dialog.dismiss();
							}
						});
						
						textview3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View _view) {
								dialog.dismiss();
								m_msg = new HashMap<>();
								// The report reads "<show name> : <row textview2 text>" and is
								// written under a fresh push key beneath msg.
								m_msg.put("message", text.getText().toString().concat(" : ".concat(textview2.getText().toString())));
								msg.push().updateChildren(m_msg);
								m_msg.clear();
							}
						});
					
					dialog.show();
				}
			});
			
			// Opens a dialog with three server rows, each having a download and a play button.
			// Buttons 1 and 2 use serv1, 3 and 4 use serv2, and 5 and 6 use serv3. The
			// odd-numbered buttons download under the episode label; the even-numbered ones play.
			linear1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					na = textview2.getText().toString();
					// servers of the tapped row, not of the row rendered last
					name = textview1.getText().toString();
					serv1 = list_epsoide.get(_position).get("link").toString();
					serv2 = list_epsoide.get(_position).get("name").toString();
					serv3 = list_epsoide.get(_position).get("user").toString();
					final AlertDialog dialog = new AlertDialog.Builder(ShowActivity.this).create();
						final LayoutInflater layout = getLayoutInflater();
						final View dialogLayout = layout.inflate(R.layout.server_epsoide, null);
						dialog.setView(dialogLayout);
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						LinearLayout linear2 = (LinearLayout) dialogLayout.findViewById(R.id.linear2);
						_gd(linear2, "#FFFFFF", "#FFFFFF", 25);
						ImageView button1;
					button1 = (ImageView) dialogLayout.findViewById(R.id.button1);
					ImageView button2;
					button2 = (ImageView) dialogLayout.findViewById(R.id.button2);
					ImageView button3;
						button3 = (ImageView) dialogLayout.findViewById(R.id.button3);
						
						
						ImageView button4;
						button4 = (ImageView) dialogLayout.findViewById(R.id.button4);
						ImageView button5;
						button5 = (ImageView) dialogLayout.findViewById(R.id.button5);
						ImageView button6;
						button6 = (ImageView) dialogLayout.findViewById(R.id.button6);
						LinearLayout ser1;
						ser1 = (LinearLayout) dialogLayout.findViewById(R.id.ser1);
						LinearLayout ser2;
						ser2 = (LinearLayout) dialogLayout.findViewById(R.id.ser2);
						LinearLayout ser3;
						ser3 = (LinearLayout) dialogLayout.findViewById(R.id.ser3);
						_rippling(button1);
						_rippling(button2);
						_rippling(button3);
						
						_rippling(button4);
						_rippling(button5);
						_rippling(button6);
						
						// Rows whose link fails the "http"/"mp4" test are hidden together with
						// both of their buttons.
						_check_server(serv1, ser1);
						_check_server(serv2, ser2);
						_check_server(serv3, ser3);
						
						
						TextView t1;
						t1 = (TextView) dialogLayout.findViewById(R.id.textview1);
						TextView t2;
						t2 = (TextView) dialogLayout.findViewById(R.id.textview2);
						
						
						TextView t3;
						t3 = (TextView) dialogLayout.findViewById(R.id.textview3);
						
						
						TextView t4;
						t4 = (TextView) dialogLayout.findViewById(R.id.textview4);
						// All six icons are tinted black first; dark mode below re-tints them
						// white and repaints the card.
						button1.setColorFilter(0xff000000);
						button2.setColorFilter(0xff000000);
						button3.setColorFilter(0xff000000);
						
						button4.setColorFilter(0xff000000);
						button5.setColorFilter(0xff000000);
						button6.setColorFilter(0xff000000);
						
						if (ld.getString("m", "").equals("1")) {
							//dark
							t4.setTextColor(0xFFFFFFFF);
							
							t1.setTextColor(0xFFFFFFFF);
							t2.setTextColor(0xFFFFFFFF);
							t3.setTextColor(0xFFFFFFFF);
							
							_gd(linear2, "#212121", "#212121", 25);
							button1.setColorFilter(0xffffffff);
							button2.setColorFilter(0xffffffff);
							button3.setColorFilter(0xffffffff);
							
							button4.setColorFilter(0xffffffff);
							button5.setColorFilter(0xffffffff);
							button6.setColorFilter(0xffffffff);
						}
						
						
						_btn_down_play(dialog, button1, name, serv1);
						_btn_down_play(dialog, button2, "شاهد", serv1);
						
						_btn_down_play(dialog, button3, name, serv2);
						_btn_down_play(dialog, button4, "شاهد", serv2);
						
						_btn_down_play(dialog, button5, name, serv3);
						_btn_down_play(dialog, button6, "شاهد", serv3);
						
						dialog.show();
				}
			});
			
			return _view;
		}
	}
	
	/**
	 * Renders related shows. _data only sets the row count; each row's content is always read from
	 * list_adj, either directly or through list_NU.
	 */
	public class Listview2Adapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public Listview2Adapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(int _position, View _v, ViewGroup _container) {
			LayoutInflater _inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.adj, null);
			}
			
			final TextView textview2 = (TextView) _view.findViewById(R.id.textview2);
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final LinearLayout linear2 = (LinearLayout) _view.findViewById(R.id.linear2);
			final ImageView imageview1 = (ImageView) _view.findViewById(R.id.imageview1);
			final TextView name = (TextView) _view.findViewById(R.id.name);
			final TextView midia = (TextView) _view.findViewById(R.id.midia);
			final TextView type = (TextView) _view.findViewById(R.id.type);
			final TextView story = (TextView) _view.findViewById(R.id.story);
			final TextView fav = (TextView) _view.findViewById(R.id.fav);
			final TextView mostamer = (TextView) _view.findViewById(R.id.mostamer);
			final TextView adj = (TextView) _view.findViewById(R.id.adj);
			final TextView old = (TextView) _view.findViewById(R.id.old);
			final TextView year = (TextView) _view.findViewById(R.id.year);
			
			if (ld.getString("m", "").equals("1")) {
				linear1.setBackgroundColor(0xFF212121);
				name.setTextColor(0xFFFFFFFF);
			}
			if (search.equals("")) {
				Glide.with(getApplicationContext()).load(Uri.parse(list_adj.get(_position).get("img").toString())).into(imageview1);
				name.setText(list_adj.get(_position).get("name").toString());
			}
			else {
				// list_NU holds Double, so it is unboxed to double and then cast to int to index
				// list_adj.
				name.setText(list_adj.get((int)(double)list_NU.get(_position)).get("name").toString());
				Glide.with(getApplicationContext()).load(Uri.parse(list_adj.get((int)(double)list_NU.get(_position)).get("img").toString())).into(imageview1);
			}
			// A recycled row may be the one hidden before.
			linear1.setVisibility(View.VISIBLE);
			_gone_adj(name, linear1);
			return _view;
		}
	}
	
	/**
	 * Below API 21 it builds a state list: white when pressed, transparent when focused or idle.
	 * From API 21 it builds a RippleDrawable in the given color, whose content is a shape with
	 * every corner radius set to 20 px.
	 */
	public static class CircleDrawables {
		public static Drawable getSelectableDrawableFor(int color) {
			Drawable rippleOrSelectable;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				StateListDrawable selectable = new StateListDrawable();
				rippleOrSelectable = selectable;
				selectable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
				selectable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#00ffffff")));
				selectable.addState(new int[]{}, new ColorDrawable(Color.parseColor("#00ffffff")));
			}
			else
			{
				ColorStateList colorStateList;
				colorStateList = ColorStateList.valueOf(color);
				Drawable mask = new ColorDrawable(Color.parseColor("#00ffffff"));
				Drawable colorDrawable = getRippleColor(color);
				rippleOrSelectable = new RippleDrawable(colorStateList, mask, colorDrawable);
			}
			
			return rippleOrSelectable;
		}
		private static Drawable getRippleColor(int rawColor) {
			float[] outerRadius = new float[180];
			Arrays.fill(outerRadius, 20);
			RoundRectShape r = new RoundRectShape(outerRadius, null, null);
			ShapeDrawable shapeDrawable = new ShapeDrawable(r);
			shapeDrawable.getPaint().setColor(rawColor);
			return shapeDrawable;
		}
		/**
		 * Lightens when canLighten holds for the color, otherwise darkens by the same fraction.
		 */
		private static int lightenOrDarken(int c, double fraction) {
			return canLighten(c, fraction) ? lighten(c, fraction) : darken(c, fraction);
		}
		private static int lighten(int c, double fraction) {
			int alpha = Color.alpha(c);
			int r = Color.red(c);
			int g = Color.green(c);
			int b = Color.blue(c);
			
			r = lightenColor(r, fraction);
			g = lightenColor(g, fraction);
			b = lightenColor(b, fraction);
			return Color.argb(alpha, r, g, b);
		}
		private static int darken(int c, double fraction) {
			int alpha = Color.alpha(c);
			int r = Color.red(c);
			int g = Color.green(c);
			int b = Color.blue(c);
			
			r = darkenColor(r, fraction);
			g = darkenColor(g, fraction);
			b = darkenColor(b, fraction);
			
			return Color.argb(alpha, r, g, b);
		}
		private static boolean canLighten(int c, double fraction){
			int r = Color.red(c);
			int g = Color.green(c);
			int b = Color.blue(c);
			
			return canLightenComponent(r, fraction)
			&& canLightenComponent(g, fraction)
			&& canLightenComponent(b, fraction);
		}
		private static boolean canLightenComponent(int i, double fraction) {
			int red = Color.red(i);
			int green = Color.green(i);
			int blue = Color.blue(i);
			return red + (red * fraction) < 255 && green + (green * fraction) < 255 && blue + (blue * fraction) < 255;
		}
		
		/**
		 * Scales a channel down by the fraction with a floor of 0; for example, 200 with fraction
		 * 0.5 gives 100.
		 */
		private static int darkenColor(int i, double fraction) {
			return (int) Math.max(i - (i * fraction), 0);
		}
		/**
		 * Scales a channel up by the fraction with a ceiling of 255; for example, 200 with
		 * fraction 0.5 gives 300, which is capped to 255.
		 */
		private static int lightenColor(int i, double fraction) {
			return (int) Math.min(i + (i * fraction), 255);
		}
		
	} 
	/**
	 * Same construction as CircleDrawables, except that the ripple content shape has all eight
	 * corner radii set to 0, giving square corners.
	 */
	public static class Drawables {
		
		public static Drawable getSelectableDrawableFor(int color) {
			Drawable rippleOrSelectable;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				StateListDrawable selectable = new StateListDrawable();
				rippleOrSelectable = selectable;
				selectable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
				selectable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#00ffffff")));
				selectable.addState(new int[]{}, new ColorDrawable(Color.parseColor("#00ffffff")));
			}
			else
			{
				ColorStateList colorStateList;
				colorStateList = ColorStateList.valueOf(color);
				Drawable mask = new ColorDrawable(Color.parseColor("#00ffffff"));
				Drawable colorDrawable = getRippleColor(color);
				rippleOrSelectable = new RippleDrawable(colorStateList, mask, colorDrawable);
			}
			
			return rippleOrSelectable;
		}
		
		private static Drawable getRippleColor(int rawColor) {
			float[] outerRadius = new float[8];
			Arrays.fill(outerRadius, 0);
			RoundRectShape r = new RoundRectShape(outerRadius, null, null);
			ShapeDrawable shapeDrawable = new ShapeDrawable(r);
			shapeDrawable.getPaint().setColor(rawColor);
			return shapeDrawable;
		}
		
		
		private static int lightenOrDarken(int c, double fraction) {
			return canLighten(c, fraction) ? lighten(c, fraction) : darken(c, fraction);
		}
		private static int lighten(int c, double fraction) {
			int alpha = Color.alpha(c);
			int r = Color.red(c);
			int g = Color.green(c);
			int b = Color.blue(c);
			
			r = lightenColor(r, fraction);
			g = lightenColor(g, fraction);
			b = lightenColor(b, fraction);
			return Color.argb(alpha, r, g, b);
		}
		
		
		private static int darken(int c, double fraction) {
			int alpha = Color.alpha(c);
			int r = Color.red(c);
			int g = Color.green(c);
			int b = Color.blue(c);
			
			r = darkenColor(r, fraction);
			g = darkenColor(g, fraction);
			b = darkenColor(b, fraction);
			
			return Color.argb(alpha, r, g, b);
		}
		
		
		private static boolean canLighten(int c, double fraction){
			int r = Color.red(c);
			int g = Color.green(c);
			int b = Color.blue(c);
			
			return canLightenComponent(r, fraction)
			&& canLightenComponent(g, fraction)
			&& canLightenComponent(b, fraction);
		}
		
		
		
		private static boolean canLightenComponent(int i, double fraction) {
			int red = Color.red(i);
			int green = Color.green(i);
			int blue = Color.blue(i);
			return red + (red * fraction) < 255 && green + (green * fraction) < 255 && blue + (blue * fraction) < 255;
		}
		
		private static int darkenColor(int i, double fraction) {
			return (int) Math.max(i - (i * fraction), 0);
		}
		private static int lightenColor(int i, double fraction) {
			return (int) Math.min(i + (i * fraction), 255);
		}
		
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range is inclusive at both ends: min 1 and max 6 give nextInt(6) plus 1, so 1 to 6.
		// If max is below min, the bound is not positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		// Keeps only the positions whose checked flag is true, returned as doubles in the order
		// the sparse array stores them.
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the display density; for example, 16 dp at density 2.0 gives
		// 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
