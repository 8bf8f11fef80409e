/*
 * Shows a list of verses chosen by surah, by juz or by a saved favorite range string, and plays
 * each verse's sound from a downloaded surah file. onCreate picks a layout and calls initViews,
 * which wires the buttons and fills the drawer list (populateSurahList) and the verse list
 * (populateAyahList). A drawer pick goes through selectSurah, which may first show an interstitial
 * ad; the ad's close handler then rebuilds the verse list. The static fields listMode,
 * selectedSurah, selectedAyah and customSelection hold the current place, and bookmarks and
 * favorites are kept in MainActivity.settings. Playback is a chain: each finished verse calls
 * playAyah for the next position until the run passes the list end or fails.
 */
package com.zalsaro.abc.alqurankids;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaro.abc.alqurankids.offsets.AyahLengths;
import com.zalsaro.abc.alqurankids.offsets.QuranIndex;
import com.zalsaro.abc.alqurankids.offsets.SurahOffsets;
import com.zalsaro.abc.alqurankids.widget.TajweedRuleSpan;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the verses of a surah, a juz or a favorite list and plays their sound.
 */
public class QuranActivity extends Activity {
	/**
	 * The verse ListView, reassigned by each populateAyahList; selectAyah and refreshAdapter read
	 * it, so a list must have been built before either is called.
	 */
	public static ListView ayatList;
	public static int listMode = 0;						/* 0-surat,1-juz,2-favorite */
	/**
	 * Zero-based index of the drawer item: a surah in mode 0, a juz in mode 1, a favorite in mode
	 * 2.
	 */
	public static int selectedSurah = 0;
	/**
	 * A position in ayatItems, not an ayah number; in surah and juz mode a Verse(0, 0) row can sit
	 * before the verses and shift positions by one.
	 */
	public static int selectedAyah = 0;
	/**
	 * Created in initViews; the list tap handler and the popup menu use it, so they rely on
	 * initViews having run.
	 */
	public SoundDownloader soundDownloader = null;
	/**
	 * True during a run started by the play button; while it is set, taps on verses are ignored.
	 */
	private boolean playing = false;
	private boolean soundEnabled = true;
	private MediaPlayer mediaPlayer = null;
	private FileInputStream audioStream = null;
	private CountDownTimer messageTimer = null;
	/**
	 * Only the most recent countdown from scheduleAd is kept here, and onDestroy cancels that one.
	 */
	private CountDownTimer adTimer = null;
	/**
	 * Handed to every VerseAdapter; shows the given rule text in the message overlay.
	 */
	public TajweedRuleSpan.OnRuleTextListener messageListener = new TajweedRuleSpan.OnRuleTextListener() {
		@Override
		public void onRuleText(Spanned message) {
			TextView textMessage = (TextView)findViewById(R.id.textMessage);
			final RelativeLayout messageView = (RelativeLayout)findViewById(R.id.viewMessage);
			textMessage.setText(message);
			messageView.setVisibility(View.VISIBLE);
			messageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageView.setVisibility(View.INVISIBLE);
				}
			});
			// The message hides on tap or after 120 s. A new message restarts the timer.
			if (messageTimer!=null) {
				messageTimer.cancel();
			}
			messageTimer = new CountDownTimer(120000, 1000) {
				@Override
				public void onFinish() {
					messageView.setVisibility(View.INVISIBLE);
				}
				@Override
				public void onTick(long millisUntilFinished) { }
			}.start();
		}
	};
	private InterstitialAd interstitialAd = null;
	/**
	 * favoriteNames and favoriteRanges are parallel: index i holds the settings keys "name(i+1)"
	 * and "ayat(i+1)", filled by loadFavorites.
	 */
	public String[] favoriteNames;
	public String[] favoriteRanges;
	/**
	 * Backing list of the verse adapter, cleared and refilled in place by populateAyahList, so
	 * every stored position refers to the latest rebuild.
	 */
	private List<Verse> ayatItems = new ArrayList<Verse>();
	/**
	 * A range string in the favorite format, read once by populateAyahList in mode 2 and then
	 * cleared.
	 */
	public static String customSelection = "";
	private DrawerLayout drawerLayout = null;
	private RelativeLayout drawerView = null;
	/**
	 * Any text Integer.parseInt rejects gives the default: "" or "12a" returns defaultValue, while
	 * "-3" returns -3.
	 */
	public static int parseIntOr(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e) {
			return defaultValue;
		}
	}
	/**
	 * Stores the position and redraws the rows. Moving by one row (4 to 5 during playback) or a
	 * forced move scrolls smoothly, while a far move (0 to 40 from the goto dialog) jumps at once.
	 */
	private void selectAyah(int ayah, boolean forceInstant) {
		boolean nearScroll = forceInstant || Math.abs(ayah - selectedAyah)==1;
		selectedAyah = ayah;
		refreshAdapter();
		if (ayatList.getSelectedItemPosition()!=selectedAyah) {
			if (nearScroll) {
				ayatList.smoothScrollToPosition(selectedAyah);
			}
			else {
				ayatList.setSelection(selectedAyah);
			}
		}
	}
	/**
	 * The download and delete items are kept only in surah mode: download when the surah's sound
	 * is missing, delete when it is present, so at most one of them shows.
	 */
	private void showMenu(View anchor) {
		PopupMenu popup = new PopupMenu(QuranActivity.this, anchor);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.main, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.action_sound:
						soundDownloader.downloadOne(selectedSurah);
						break;
					case R.id.action_delete:
						soundDownloader.confirmDelete(selectedSurah);
						break;
				}
				return true;
			}
		});
		if (listMode!=0 || soundDownloader.isDownloaded(selectedSurah)) {
			popup.getMenu().removeItem(R.id.action_sound);
		}
		if (listMode!=0 || !soundDownloader.isDownloaded(selectedSurah)) {
			popup.getMenu().removeItem(R.id.action_delete);
		}
		popup.show();
	}
	/**
	 * Chapter -1 means no bookmark. The statics are assigned only after all three reads succeed,
	 * so a ClassCastException from a wrongly typed value leaves them unchanged and returns false.
	 */
	public static boolean loadSelection(Context ctx) {
		boolean hasBookmark = false;
		try {
			int savedMode = MainActivity.settings.getInt("chapter", -1);
			int savedSurah = MainActivity.settings.getInt("surat", -1);
			int savedAyah = MainActivity.settings.getInt("ayat", -1);
			hasBookmark = savedMode != -1;
			if (hasBookmark) {
				listMode = savedMode;
				selectedSurah = savedSurah;
				selectedAyah = savedAyah;
			}
		}
		catch (ClassCastException ignore) { }
		return hasBookmark;
	}
	/**
	 * On Yes the favorite at selectedSurah is removed, the view goes back to the first favorite,
	 * and both lists are rebuilt from the updated settings; name is used only in the message.
	 */
	private void confirmRemoveFavorite(final String name) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(String.format("Remove '%s' from favorite?", name));
		dialog.setCancelable(false);
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				removeFavorite(favoriteNames[selectedSurah]);
				selectedSurah = 0;
				selectedAyah = 0;
				populateSurahList();
				populateAyahList();
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = dialog.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}
	/**
	 * The choice index maps to the four entries in order; the last entry saves in surah and juz
	 * mode and removes in favorite mode.
	 */
	private void showActionDialog(final int position) {
		String items[] = new String[] { "Play", "Shares", "Set Bookmark", (listMode!=2)?"Save to Favorite":"Remove from Favorite" };
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setTitle("Select Action");
		dlgAlert.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						// next is -1, so when this verse ends playAyah(-1, 0) falls out of range
						// and stops; a single tap plays exactly one verse.
						if (!playing) {
							playAyah(position, -1);
						}
						break;
					case 1:
						shareAyah(position);
						break;
					case 2:
						saveBookmark(position);
						break;
					case 3:
						if (listMode!=2) {
							// The dialog is prefilled with the verse's reference string, which the
							// user may edit before saving.
							showSaveFavoriteDialog(ayatItems.get(position).getReference());
						}
						else {
							confirmRemoveFavorite(favoriteNames[selectedSurah]);
						}
						break;
				}
				dialog.dismiss();
			}
		});
		dlgAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		dlgAlert.create().show();
	}
	/**
	 * The ayat field is prefilled and editable; addFavorite drops the entry if either field is
	 * left blank.
	 */
	private void showSaveFavoriteDialog(String ayat) {
		LayoutInflater inflater = getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.dialog_favorite, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(dialogView);
		dialog.setCancelable(false);
		dialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int id) {
				String name = ((EditText)dialogView.findViewById(R.id.input_name)).getText().toString();
				String ayat = ((EditText)dialogView.findViewById(R.id.input_ayat)).getText().toString();
				addFavorite(name, ayat);
				d.dismiss();
			}
		});
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int id) {
				d.dismiss();
			}
		});
		((EditText)dialogView.findViewById(R.id.input_ayat)).setText(ayat);
		AlertDialog alertDialog = dialog.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}
	/**
	 * Only requests a load when the countdown ends; the ad is shown later by selectSurah, once it
	 * reports loaded.
	 */
	private void scheduleAd(int seconds) {
		adTimer = new CountDownTimer(seconds*1000, 1000) {
			@Override
			public void onFinish() {
				interstitialAd.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
			}
			@Override
			public void onTick(long millisUntilFinished) { }
		}.start();
	}
	/**
	 * The user types one-based numbers, and both are lowered by one to match Verse's zero-based
	 * fields: surah 2, ayah 255 looks for (1, 254). Blank or non-numeric input becomes 0, then -1,
	 * matches nothing, and the dialog just closes.
	 */
	private void showGotoDialog(String surah) {
		LayoutInflater inflater = getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.dialog_goto, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setView(dialogView);
		dialog.setCancelable(false);
		dialog.setPositiveButton("Go To", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int id) {
				String v = ((EditText)dialogView.findViewById(R.id.input_surat)).getText().toString();
				int vSurat = parseIntOr(v, 0);
				v = ((EditText)dialogView.findViewById(R.id.input_ayat)).getText().toString();
				int vAyat = parseIntOr(v, 0);
				vSurat--;
				vAyat--;
				// The scan does not stop at a match, so when several rows match, such as repeated
				// Verse(0, 0) rows, the last one stays selected.
				for (int i = 0; i < ayatItems.size(); i++) {
					if (ayatItems.get(i).getSurah()==vSurat && ayatItems.get(i).getAyah()==vAyat) {
						selectAyah(i, false);
					}
				}
				d.dismiss();
			}
		});
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int id) {
				d.dismiss();
			}
		});
		((EditText)dialogView.findViewById(R.id.input_surat)).setText(surah);
		AlertDialog alertDialog = dialog.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.show();
	}
	/**
	 * The ayah number is stored zero-based, so one is added for the shared text.
	 */
	private void shareAyah(int i) {
		Verse v = ayatItems.get(i);
		String text = v.getText()+"\n\n"+
			v.getTranslation()+"\n"+
			"(QS: "+QuranIndex.getSurahName(v.getSurah())+" - "+String.valueOf(v.getAyah()+1)+")\n\n"+
			"https://play.google.com/store/apps/details?id=com.zalsaro.abc.alqurankids";
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, "Shares"));
	}
	/**
	 * The first load is tried after 30 s. A closed ad rebuilds the verse list that selectSurah
	 * deferred and waits 120 s before the next load; a failed load retries after 30 s.
	 */
	private void loadInterstitial(String adUnitId) {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(adUnitId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// selectSurah skipped the rebuild when it showed the ad, so the list for the new
				// selectedSurah is built here.
				populateAyahList();
				selectAyah(0, false);
				scheduleAd(120);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				scheduleAd(30);
			}
		});
		scheduleAd(30);
	}
	/**
	 * Labels are numbered from one. Favorite mode reloads the arrays from settings first, so
	 * additions and removals show up in the drawer.
	 */
	private void populateSurahList() {
		String items[] = null;
		switch (listMode) {
			case 0:
				items = new String[QuranIndex.getSurahCount()];
				for (int i=0; i<QuranIndex.getSurahCount(); i++) {
					items[i] = String.valueOf(i+1)+". "+QuranIndex.getSurahName(i);
				}
			break;
			case 1:
				items = new String[QuranIndex.getJuzCount()];
				for (int i=0; i<QuranIndex.getJuzCount(); i++) {
					items[i] = "JUZ-"+String.valueOf(i+1);
				}
			break;
			case 2:
				loadFavorites();
				items = new String[favoriteNames.length];
				for (int i=0; i<favoriteNames.length; i++) {
					items[i] = String.valueOf(i+1)+". "+favoriteNames[i];
				}
			break;
		}
		final ListView listView = (ListView)findViewById(R.id.listSurat);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, android.R.id.text1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectSurah(position);
				closeDrawer();
			}
		});
	}
	/**
	 * Surah mode puts a Verse(0, 0) row first for every surah but index 0. Juz mode puts that row
	 * before each surah start inside the juz, and once before the first verse when the juz starts
	 * mid-surah. Favorite mode parses "S:A,A-B;S:A" with one-based numbers: "2:1-3,5;3:7" gives
	 * (1,0), (1,1), (1,2), (1,4), (2,6).
	 */
	private void populateAyahList() {
		String title;
		ayatItems.clear();
		switch (listMode) {
			case 0:
				title = QuranIndex.getSurahName(selectedSurah);
				((TextView)findViewById(R.id.textTitle)).setText(title);
				if (selectedSurah>0) {
					ayatItems.add(new Verse(0, 0));
				}
				for (int i=0; i<QuranIndex.getAyahCount(selectedSurah); i++) {
					ayatItems.add(new Verse(selectedSurah, i));
				}
			break;
			case 1:
				title = "JUZ-"+String.valueOf(selectedSurah+1);
				((TextView)findViewById(R.id.textTitle)).setText(title);
				boolean headerInjected = false;
				for (int i=0; i<QuranIndex.getSurahCount(); i++) {
					for (int j=0; j<QuranIndex.getAyahCount(i); j++) {
						if (QuranIndex.getJuz(i, j)==selectedSurah) {
							// headerInjected becomes true at the first added row, so afterwards
							// only an ayah index of 0, a new surah, adds another.
							if (i>0 && (j==0 || !headerInjected)) {
								ayatItems.add(new Verse(0, 0));
								headerInjected = true;
							}
							ayatItems.add(new Verse(i, j));
						}
					}
				}
			break;
			case 2:
				String[] ranges;
				if (customSelection.equals("")) {
					// With no favorite at selectedSurah, as when none are left, the list stays empty.
					boolean saved = selectedSurah<favoriteNames.length;
					title = saved ? favoriteNames[selectedSurah] : "";
					((TextView)findViewById(R.id.textTitle)).setText(title);
					ranges = saved ? favoriteRanges[selectedSurah].split("[;]") : new String[0];
				}
				else {
					title = getString(R.string.menu5);
					((TextView)findViewById(R.id.textTitle)).setText(title);
					ranges = customSelection.split("[;]");
					// Cleared so the custom selection is shown once; the next rebuild falls back
					// to the saved favorite at selectedSurah.
					customSelection = "";
				}
				for (int i=0; i<ranges.length; i++) {
					String[] pair = ranges[i].split("[:]");
					// Entries without exactly one colon are skipped, as are surah or ayah numbers
					// outside the index.
					if (pair.length == 2) {
						int surah = parseIntOr(pair[0], 0);
						surah--;
						if (surah<0 || surah>=QuranIndex.getSurahCount()) {
							continue;
						}
						String[] ayahRanges = pair[1].split("[,]");
						for (int r=0; r<ayahRanges.length; r++) {
							String[] range = ayahRanges[r].split("[-]");
							int j = parseIntOr(range[0], 0);
							j--;
							if (j<0 || j>=QuranIndex.getAyahCount(surah)) {
								continue;
							}
							switch (range.length) {
								case 1:
									ayatItems.add(new Verse(surah, j));
								break;
								case 2:
									int k = parseIntOr(range[1], 0);
									k--;
									if (k<0 || k>=QuranIndex.getAyahCount(surah)) {
										continue;
									}
									// A reversed range such as 5-3 adds nothing, since j starts
									// above k.
									while (j<=k) {
										ayatItems.add(new Verse(surah, j));
										j++;
									}
								break;
							}
						}
					}
				}
			break;
		}
		ayatList = (ListView)findViewById(R.id.listAyat);
		ayatList.setAdapter(new VerseAdapter(this, messageListener, R.layout.row_ayat, ayatItems));
		// Outside a run, a tap plays that one verse when sound is on and its surah is downloaded;
		// otherwise it only moves the selection.
		ayatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!playing) {
					if (soundEnabled && soundDownloader.isDownloaded(ayatItems.get(position).getSurah())) {
						playAyah(position, -1);
					}
					else {
						selectAyah(position, true);
					}
				}
			}
		});
		ayatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				selectAyah(position, true);
				showActionDialog(position);
				return false;
			}
		});
	}
	/**
	 * Assumes the list's adapter is a BaseAdapter, as populateAyahList sets it.
	 */
	private void refreshAdapter() {
		((BaseAdapter)ayatList.getAdapter()).notifyDataSetChanged();
	}
	private void openDrawer() {
		if(!drawerLayout.isDrawerOpen(drawerView)) {
			drawerLayout.openDrawer(drawerView);
		}
	}
	private void closeDrawer() {
		if(drawerLayout.isDrawerOpen(drawerView)) {
			drawerLayout.closeDrawer(drawerView);
		}
	}
	/**
	 * Slides the bottom navigator along x over 500 ms: from 0 to its width and then hidden when
	 * open, from its width to 0 when closed, becoming visible as the animation starts.
	 */
	private void toggleNavigator() {
		final View navigator = findViewById(R.id.viewBottomNavigator);
		int width = navigator.getWidth();
		final boolean open = navigator.getVisibility()==View.VISIBLE;
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(ObjectAnimator.ofFloat(navigator, "x", open? 0:width, open? width:0));
		// open keeps the state from before the animation, because visibility changes while it runs.
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animation) { }
			@Override
			public void onAnimationRepeat(Animator animation) { }
			@Override
			public void onAnimationStart(Animator animation) {
				navigator.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				ImageView buttonNavigator = (ImageView)findViewById(R.id.buttonNavigator);
				if (open) {
					buttonNavigator.setImageResource(R.drawable.icon_left);
					navigator.setVisibility(View.INVISIBLE);
				}
				else {
					buttonNavigator.setImageResource(R.drawable.icon_right);
					navigator.setVisibility(View.VISIBLE);
				}
			}
		});
		animatorSet.setDuration(500);
		animatorSet.start();
	}
	/**
	 * count 0 gives empty arrays. If a stored value has the wrong type, the arrays keep whatever
	 * was assigned before the exception.
	 */
	public void loadFavorites() {
		try {
			int count = MainActivity.settings.getInt("count", 0);
			favoriteNames = new String[count];
			favoriteRanges = new String[count];
			for (int i=0; i<count; i++) {
				favoriteNames[i] = MainActivity.settings.getString("name"+String.valueOf(i+1), "");
				favoriteRanges[i] = MainActivity.settings.getString("ayat"+String.valueOf(i+1), "");
			}
		}
		catch (ClassCastException ignore) { }
	}
	/**
	 * Stores a list position, not an ayah number; loadSelection puts it back into selectedAyah, so
	 * it points to the same verse only while the list built for that mode and index is unchanged.
	 */
	public void saveBookmark(int position) {
		MainActivity.settings.putInt("chapter", listMode);
		MainActivity.settings.putInt("surat", selectedSurah);
		MainActivity.settings.putInt("ayat", position);
		Toast.makeText(getApplicationContext(), "Bookmark saved!", Toast.LENGTH_SHORT).show();
	}
	/**
	 * position indexes ayatItems and next is the position to play after it: the play button starts
	 * with (0, 1), which goes on with (1, 2), (2, 3) and so on. A verse whose surah is not
	 * downloaded is skipped, and a position past either end stops the run.
	 */
	public void playAyah(int position, final int next) {
		// Stops and releases any current player first, so the shared temp file can be rewritten
		// and only one verse sounds at a time.
		resetPlayButton();
		if (!soundEnabled) {
			return;
		}
		try {
			if (position<0 || position>=ayatItems.size()) {
				stopPlayback();
				return;
			}
			int surah = ayatItems.get(position).getSurah();
			int ayah = ayatItems.get(position).getAyah();
			if (!soundDownloader.isDownloaded(surah)) {
				playAyah(next, next+1);
				return;
			}
			selectAyah(position, false);
			String output = getCacheDirPath()+"SOUND_OUTPUT.TMP";
			FileInputStream soundStream = new FileInputStream(soundDownloader.getDirectory()+soundDownloader.getFileName(surah));
			XorDecryptor xor = new XorDecryptor(soundStream);
			// The surah file, the output path and the ayah's entries from SurahOffsets and
			// AyahLengths, indexed by surah and ayah, go to this call; the player then reads the
			// single shared temp file.
			xor.extractFile(output, SurahOffsets.ayahOffsets[surah][ayah], AyahLengths.values[surah][ayah]);
			soundStream.close();
			mediaPlayer = new MediaPlayer();
			audioStream = new FileInputStream(output);
			mediaPlayer.setDataSource(audioStream.getFD());
			// Once setDataSource returns, the player holds its own copy of the descriptor, so
			// closing the stream here does not cut off playback.
			audioStream.close();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					playAyah(next, next+1);
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
			((ImageView)findViewById(R.id.buttonPlay)).setImageResource(R.drawable.btnstop);
		}
		catch (Exception e) {
			// A failed ayah ends the run; the unprepared player is released, not stopped.
			if (mediaPlayer!=null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopPlayback();
		}
	}
	/**
	 * The first entry with a matching name is removed by moving each later entry down one key,
	 * deleting the last key and lowering count. With count 3 and a match at name2, name3 moves to
	 * name2, name3 is removed and count becomes 2. With no match nothing changes.
	 */
	public void removeFavorite(String name) {
		try {
			int count = MainActivity.settings.getInt("count", 0);
			int idx = 0;
			for (int i=0; i<count; i++) {
				if (MainActivity.settings.getString("name"+String.valueOf(i+1), "").equals(name)) {
					idx = i+1;
					break;
				}
			}
			if (idx>0) {
				for (int i=idx; i<count; i++) {
					MainActivity.settings.putString("name"+String.valueOf(i), MainActivity.settings.getString("name"+String.valueOf(i+1), ""));
					MainActivity.settings.putString("ayat"+String.valueOf(i), MainActivity.settings.getString("ayat"+String.valueOf(i+1), ""));
				}
				MainActivity.settings.remove("name"+String.valueOf(count));
				MainActivity.settings.remove("ayat"+String.valueOf(count));
				MainActivity.settings.putInt("count", count-1);
			}
		}
		catch (ClassCastException ignore) { }
	}
	/**
	 * Appends as entry count+1; blank names or ranges are ignored without a message.
	 */
	public void addFavorite(String name, String ayat) {
		try {
			if (name.equals("") || ayat.equals("")) {
				return;
			}
			int idx = MainActivity.settings.getInt("count", 0)+1;
			MainActivity.settings.putString("name"+String.valueOf(idx), name);
			MainActivity.settings.putString("ayat"+String.valueOf(idx), ayat);
			MainActivity.settings.putInt("count", idx);
			Toast.makeText(getApplicationContext(), "Favorite saved!", Toast.LENGTH_SHORT).show();
		}
		catch (ClassCastException ignore) { }
	}
	/**
	 * Must run after setContentView, since it looks up views. soundDownloader is created before
	 * the lists are built because their handlers use it.
	 */
	protected void initViews() {
		soundDownloader = new SoundDownloader(this);
		// The font path is picked by the index from settings.getMethod().
		MainActivity.settings.typeface = Typeface.createFromAsset(getAssets(), MainActivity.settings.fontPaths[MainActivity.settings.getMethod()]);
		drawerView = (RelativeLayout)findViewById(R.id.drawerView);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		findViewById(R.id.menuleft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDrawer();
			}
		});
		findViewById(R.id.menuright).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});
		findViewById(R.id.buttonNavigator).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleNavigator();
			}
		});
		findViewById(R.id.buttonSound).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning sound off also ends any playback, and playAyah returns early while it is
				// off.
				soundEnabled = !soundEnabled;
				stopPlayback();
				Toast.makeText(getApplicationContext(), soundEnabled ? "Sound Enabled" : "Sound Disabled", Toast.LENGTH_SHORT).show();
				((ImageView)findViewById(R.id.buttonSound)).setImageResource(soundEnabled ? R.drawable.btnsound : R.drawable.btnnosound);
			}
		});
		findViewById(R.id.buttonPlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a run from position 0 or ends the current one; stopPlayback clears the
				// flag again when a run ends by itself.
				playing = !playing;
				if (playing) {
					playAyah(0, 1);
				}
				else {
					stopPlayback();
				}
			}
		});
		findViewById(R.id.buttonGoto).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the header row at position 0 in surah and juz mode so the goto dialog is
				// prefilled with a real surah number. Favorites have no header. An empty list leaves
				// the field blank.
				int index = selectedAyah+(listMode!=2 && selectedAyah==0 ? 1 : 0);
				showGotoDialog(index<ayatItems.size() ? String.valueOf(ayatItems.get(index).getSurah() + 1) : "");
			}
		});
		findViewById(R.id.buttonZoomIn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.settings.setFontSize(MainActivity.settings.getFontSize()+1);
				refreshAdapter();
			}
		});
		findViewById(R.id.buttonZoomOut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int fs = MainActivity.settings.getFontSize();
				// Font size does not go below 12: from 13 one tap gives 12, and later taps do
				// nothing.
				if (fs>12) {
					MainActivity.settings.setFontSize(fs-1);
					refreshAdapter();
				}
			}
		});
		populateSurahList();
		populateAyahList();
		selectAyah(selectedAyah, false);
	}
	/**
	 * Stops playback first. If an interstitial is ready it is shown and the rebuild waits for
	 * onAdClosed; otherwise the list is rebuilt now and scrolled to the top.
	 */
	public void selectSurah(int position) {
		stopPlayback();
		selectedSurah = position;
		if (interstitialAd!=null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		else {
			populateAyahList();
			selectAyah(0, false);
		}
	}
	/**
	 * Adds a trailing separator so callers can append a file name; returns null if the directory
	 * is missing and cannot be created.
	 */
	public String getCacheDirPath() {
		String path = getExternalCacheDir().getAbsolutePath();

		File dir = new File(path);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}

		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}

		return path;
	}
	public void stopPlayback() {
		playing = false;
		resetPlayButton();
	}
	/**
	 * Does not touch playing, so playAyah can call it between verses without ending a run.
	 */
	public void resetPlayButton() {
		((ImageView)findViewById(R.id.buttonPlay)).setImageResource(R.drawable.btnplay);
		if (mediaPlayer==null) {
			return;
		}
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and only then finishes the activity.
		if (drawerLayout!=null && drawerLayout.isDrawerOpen(drawerView)) {
			drawerLayout.closeDrawer(drawerView);
		}
		else {
			finish();
		}
	}
	/**
	 * Layout value 1 or any value not listed keeps the second layout. Only layout 4 asks for
	 * sensor orientation; the others never request portrait here, so they keep the activity's
	 * existing orientation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = R.layout.activity_quran2;
		int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		switch (MainActivity.settings.getLayout()) {
			case 0:
				layoutId = R.layout.activity_quran1;
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
			case 2:
				layoutId = R.layout.activity_quran3;
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
			case 3:
				layoutId = R.layout.activity_quran4;
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case 4:
				layoutId = R.layout.activity_quran5;
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}
		setContentView(layoutId);
		if (orientation!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(orientation);
		}
		// Runs after setContentView and before the ad setup, which looks up adView in the chosen
		// layout.
		initViews();
		((AdView)findViewById(R.id.adView)).loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("34CC264F8D83CB82").tagForChildDirectedTreatment(true).build());
		// The interstitial ad unit id comes from a string resource; loadInterstitial schedules its
		// first load.
		loadInterstitial(getString(R.string.ads_interstitial));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the media player and the ad timer when the activity goes away.
		stopPlayback();
		if (adTimer!=null) {
			adTimer.cancel();
		}
	}
}
