/*
 * Tests the Quran screen in its surah, juz and favourites modes. The checks cover the drawer's
 * entry count, the title and rows of the ayah list, the go-to dialog, zoom, and the sliding
 * navigator. They also cover the long-press actions that share, bookmark, and add or remove
 * favourites, and the interstitial ad around a surah change. Each test opens the screen from a
 * main-screen button through AppTestBase.
 */
package com.zalsaro.abc.alqurankids;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.zalsaro.abc.alqurankids.offsets.ArabicText;
import com.zalsaro.abc.alqurankids.offsets.EnglishTranslation;
import com.zalsaro.abc.alqurankids.offsets.QuranIndex;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuranScreenTest extends AppTestBase {
    private static String title(QuranActivity quran) {
        return ((TextView) quran.findViewById(R.id.textTitle)).getText().toString();
    }

    private static int drawerCount(QuranActivity quran) {
        return ((ListView) quran.findViewById(R.id.listSurat)).getAdapter().getCount();
    }

    private static int icon(QuranActivity quran, int id) {
        // Compares icons by the resource id the shown drawable was created from.
        return shadowOf(((ImageView) quran.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void longPress(QuranActivity quran, int position) {
        // Calls the long-click listener directly with no row view, passing the position as the id
        // too.
        ayahs(quran).getOnItemLongClickListener().onItemLongClick(ayahs(quran), null, position, position);
    }

    @Test
    public void surahModeShowsTheChosenSurah() {
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        // Surah mode lists 114 surahs and opens on Al-Fatihah with only its 7 rows.
        assertEquals(114, drawerCount(quran));
        assertEquals("Al-Fatihah", title(quran));
        assertEquals(7, ayahs(quran).getAdapter().getCount());

        chooseInDrawer(quran, 1);
        assertEquals("Al-Baqarah", title(quran));
        // Al-Baqarah gets 287 rows: its 286 ayahs after a leading row whose number is hidden. So
        // row n shows ayah n, and row 255 is 2:255 with its text and translation taken from index
        // 254.
        assertEquals(287, ayahs(quran).getAdapter().getCount());
        assertTrue(ayahs(quran).getHeight() > 0);
        assertTrue(ayahs(quran).getChildCount() >= 3);
        assertEquals(View.INVISIBLE, ayahs(quran).getAdapter().getView(0, null, ayahs(quran)).findViewById(R.id.number).getVisibility());
        String[] row = row(quran, 255);
        assertEquals("2:255", row[0]);
        assertEquals(ArabicText.verses[1][254], row[1]);
        assertEquals(EnglishTranslation.verses[1][254] + " (255)", row[2]);
    }

    @Test
    public void juzModeHasAHeaderBeforeEachSurahThatStartsInIt() {
        QuranActivity quran = open(R.id.menu2, QuranActivity.class);
        assertEquals(30, drawerCount(quran));
        assertEquals("JUZ-1", title(quran));
        // Juz 1 holds Al-Fatihah's 7 ayahs, one header and 2:1 to 2:141. The header row at
        // position 7 reports the reference 1:1.
        assertEquals(7 + 1 + 141, ayahs(quran).getAdapter().getCount());
        assertEquals("1:1 2:1", item(quran, 7).getReference() + " " + item(quran, 8).getReference());

        chooseInDrawer(quran, 1);
        // Juz 2 starts inside Al-Baqarah at 2:142 yet still opens with a header row, followed by
        // the 111 ayahs 2:142 to 2:252.
        assertEquals(1 + 111, ayahs(quran).getAdapter().getCount());
        assertEquals("1:1 2:142", item(quran, 0).getReference() + " " + item(quran, 1).getReference());

        chooseInDrawer(quran, 29);
        assertEquals("JUZ-30", title(quran));
        // Juz 30 has 564 ayahs and 37 headers, one for each surah from 78 to 114. An-Naba' fills
        // rows 1 to 40 with its 40 ayahs, so the next header is at 41 and 79:1 is at 42.
        assertEquals(564 + 37, ayahs(quran).getAdapter().getCount());
        assertEquals("1:1 78:1", item(quran, 0).getReference() + " " + item(quran, 1).getReference());
        assertEquals("1:1 79:1", item(quran, 41).getReference() + " " + item(quran, 42).getReference());
    }

    @Test
    public void juzBoundaries() {
        // Positions here are 0-based. (1, 140) is 2:141, the last ayah before juz index 1 starts
        // at 2:142. (76, 49) is 77:50, the last ayah of its surah. (113, 5) is the last ayah of
        // An-Nas.
        assertEquals(0, QuranIndex.getJuz(0, 0));
        assertEquals(0, QuranIndex.getJuz(1, 140));
        assertEquals(1, QuranIndex.getJuz(1, 141));
        assertEquals(28, QuranIndex.getJuz(76, 49));
        assertEquals(29, QuranIndex.getJuz(77, 0));
        assertEquals(29, QuranIndex.getJuz(113, 5));
    }

    @Test
    public void favouritesShowTheAyahsOfTheirRanges() {
        QuranActivity quran = open(R.id.menu3, QuranActivity.class);
        // Favourites mode lists the 42 seeded entries by numbered title and opens on the first
        // one, whose range covers 2:183 to 2:186.
        assertEquals(42, drawerCount(quran));
        assertEquals("1. Perintah Puasa Ramadhan", ((ListView) quran.findViewById(R.id.listSurat)).getAdapter().getItem(0));
        assertEquals("2:183 2:184 2:185 2:186", references(quran));
    }

    @Test
    public void goToSelectsTheAyahAndIgnoresUnparsableInput() {
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        chooseInDrawer(quran, 1);
        quran.findViewById(R.id.buttonGoto).performClick();
        // The go-to dialog is filled with the current surah's 1-based number. Ayah 255 becomes the
        // selected ayah, while the unparsable "two" leaves it at 255.
        assertEquals("2", ((EditText) dialog().findViewById(R.id.input_surat)).getText().toString());
        type(R.id.input_ayat, "255");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(255, QuranActivity.selectedAyah);

        quran.findViewById(R.id.buttonGoto).performClick();
        type(R.id.input_ayat, "two");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(255, QuranActivity.selectedAyah);
    }

    @Test
    public void zoomChangesTheTextSizeDownToTwelve() {
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        quran.findViewById(R.id.buttonZoomIn).performClick();
        // One zoom-in step stores 33. From 13, two zoom-out steps stop at 12, and a new row's text
        // size is 12 sp scaled by the display's scaledDensity.
        assertEquals(33, MainActivity.settings.getFontSize());
        MainActivity.settings.setFontSize(13);
        quran.findViewById(R.id.buttonZoomOut).performClick();
        quran.findViewById(R.id.buttonZoomOut).performClick();
        assertEquals(12, MainActivity.settings.getFontSize());
        TextView text = (TextView) ayahs(quran).getAdapter().getView(1, null, ayahs(quran)).findViewById(R.id.text);
        assertEquals(12 * quran.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01);
    }

    @Test
    public void navigatorSlidesOutAndBack() {
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        View navigator = quran.findViewById(R.id.viewBottomNavigator);
        quran.findViewById(R.id.buttonNavigator).performClick();
        // After one second of looper time the slide has ended: the navigator is hidden and shows
        // the left icon. A second click brings it back with the right icon.
        advance(1);
        assertEquals(View.INVISIBLE, navigator.getVisibility());
        assertEquals(R.drawable.icon_left, icon(quran, R.id.buttonNavigator));
        quran.findViewById(R.id.buttonNavigator).performClick();
        advance(1);
        assertEquals(View.VISIBLE, navigator.getVisibility());
        assertEquals(R.drawable.icon_right, icon(quran, R.id.buttonNavigator));
    }

    @Test
    public void ayahActionsShareBookmarkAndSaveToFavourites() {
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        chooseInDrawer(quran, 1);
        longPress(quran, 255);
        pick(1);
        // Action 1 starts a chooser. Its wrapped intent shares the Arabic text, a blank line, the
        // English translation and "(QS: surah name - ayah number)".
        Intent share = shadowOf(quran).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(ArabicText.verses[1][254] + "\n\n"
                + EnglishTranslation.verses[1][254] + "\n(QS: Al-Baqarah - 255)"));

        longPress(quran, 255);
        pick(2);
        assertEquals("Bookmark saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(255, MainActivity.settings.getInt("ayat", -1));

        longPress(quran, 255);
        pick(3);
        // Action 3 opens the favourite dialog filled with "2:255". Confirming it with no name
        // saves nothing; with the name "Kursi" it becomes favourite 43, holding "2:255".
        assertEquals("2:255", ((EditText) dialog().findViewById(R.id.input_ayat)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(42, MainActivity.settings.getInt("count", 0));
        longPress(quran, 255);
        pick(3);
        type(R.id.input_name, "Kursi");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Favorite saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(43, MainActivity.settings.getInt("count", 0));
        assertEquals("2:255", MainActivity.settings.getString("ayat43", ""));
    }

    @Test
    public void removingAFavouriteShiftsTheLaterOnes() {
        QuranActivity quran = open(R.id.menu3, QuranActivity.class);
        chooseInDrawer(quran, 1);
        longPress(quran, 0);
        // Choosing action 3 on a row of the second favourite removes that favourite. The count
        // drops to 41, and later entries move down one slot, so slot 2 holds "2:261-265" and slot
        // 42 is cleared; the drawer shrinks to match.
        pick(3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(41, MainActivity.settings.getInt("count", 0));
        assertEquals("2:261-265", MainActivity.settings.getString("ayat2", ""));
        assertEquals("", MainActivity.settings.getString("ayat42", ""));
        assertEquals(41, drawerCount(quran));
    }

    @Test
    public void removingTheLastFavouriteLeavesAnEmptyListThatGoToStillOpensOn() {
        // With the count cut to 1, removing that single favourite empties both the drawer and the
        // list. The go-to dialog still opens, with an empty surah field.
        MainActivity.settings.putInt("count", 1);
        QuranActivity quran = open(R.id.menu3, QuranActivity.class);
        longPress(quran, 0);
        pick(3);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, drawerCount(quran));
        assertEquals(0, ayahs(quran).getAdapter().getCount());
        quran.findViewById(R.id.buttonGoto).performClick();
        assertEquals("", ((EditText) dialog().findViewById(R.id.input_surat)).getText().toString());
    }

    @Test
    public void interstitialShowsOnceLoadedThenTheChosenSurah() {
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        // The ad is read from a private field and reports loaded after 31 seconds of looper time.
        // Choosing a surah leaves it unloaded, while the screen still switches to Ali 'Imran with
        // its 200 ayahs plus the leading row.
        InterstitialAd ad = ReflectionHelpers.getField(quran, "interstitialAd");
        assertFalse(ad.isLoaded());
        advance(31);
        assertTrue(ad.isLoaded());
        chooseInDrawer(quran, 2);
        assertFalse(ad.isLoaded());
        assertEquals("Ali 'Imran", title(quran));
        assertEquals(201, ayahs(quran).getAdapter().getCount());
    }
}
