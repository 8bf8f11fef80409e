/*
 * Tests the main screen from end to end: the favourites seeded at first start, the bookmark,
 * custom selection and tajweed guide buttons, the settings dialogs in the drawer menu, and the
 * back key with the drawer open. Each test starts from the launch in AppTestBase. It reads its
 * results from stored settings, toasts, dialogs and the screens that clicks start.
 */
package com.zalsaro.abc.alqurankids;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsaro.abc.alqurankids.offsets.IndonesianTranslation;
import com.zalsaro.abc.alqurankids.offsets.LatinText;
import com.zalsaro.abc.alqurankids.offsets.Lessons;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {
    @Test
    public void firstStartMakesTheLessonsFavourites() throws Exception {
        // A first start stores 42 favourites, the first named after the first lesson title and the
        // last holding the range "66:8-12".
        assertEquals(42, MainActivity.settings.getInt("count", 0));
        assertEquals(Lessons.titles[0], MainActivity.settings.getString("name1", ""));
        assertEquals("66:8-12", MainActivity.settings.getString("ayat42", ""));
        // A later launch keeps a changed count, but once the stored "app_name" differs, the next
        // launch seeds the favourites again, back to 42.
        MainActivity.settings.putInt("count", 43);
        Start.launch();
        assertEquals(43, MainActivity.settings.getInt("count", 0));
        MainActivity.settings.putString("app_name", "an older name");
        Start.launch();
        assertEquals(42, MainActivity.settings.getInt("count", 0));
    }

    @Test
    public void bookmarkOpensTheSavedPlaceOrSaysThereIsNone() {
        main.findViewById(R.id.menu4).performClick();
        assertEquals("No bookmark found!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        QuranActivity juz = open(R.id.menu2, QuranActivity.class);
        // Position 29 in the drawer is juz 30; long-pressing row 5 and choosing action 2 saves the
        // bookmark.
        chooseInDrawer(juz, 29);
        ayahs(juz).getOnItemLongClickListener().onItemLongClick(ayahs(juz), null, 5, 5);
        pick(2);
        assertEquals("Bookmark saved!", ShadowToast.getTextOfLatestToast());

        // Opening surah mode in between does not move the bookmark: the bookmark button still
        // reopens juz 30 with row 5 selected.
        open(R.id.menu1, QuranActivity.class);
        QuranActivity bookmark = open(R.id.menu4, QuranActivity.class);
        assertEquals("JUZ-30", ((TextView) bookmark.findViewById(R.id.textTitle)).getText().toString());
        assertEquals(5, QuranActivity.selectedAyah);
    }

    @Test
    public void customSelectionShowsJustThoseAyahs() {
        main.findViewById(R.id.menu5).performClick();
        // Semicolons separate surahs, commas separate parts and a hyphen spans a range, so this
        // input yields five ayahs in the given order.
        type(R.id.input_ayat, "2:1-3,5;3:7");
        press(DialogInterface.BUTTON_POSITIVE);
        QuranActivity selection = started(QuranActivity.class);
        assertEquals("Custom Selection", ((TextView) selection.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("2:1 2:2 2:3 2:5 3:7", references(selection));

        // Confirming the dialog without typing anything starts no screen.
        main.findViewById(R.id.menu5).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void selectionDropsReversedOutOfRangeAndMalformedRanges() {
        main.findViewById(R.id.menu5).performClick();
        type(R.id.input_ayat, "2:5-3;115:1;0:1;x:1;1:1-2-3;1:6-9;1:8;1:2,x;7");
        // Each part is dropped whole if it is reversed, names surah 0 or 115, is not a number, has
        // two hyphens, lies past Al-Fatihah's 7 ayahs or lacks a colon. The x after 1:2 drops only
        // itself, leaving just 1:2.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1:2", references(started(QuranActivity.class)));
    }

    @Test
    public void tajweedGuideListsTheImagesOfTheLanguage() {
        TajweedActivity guide = open(R.id.imageHelp, TajweedActivity.class);
        ListView images = (ListView) guide.findViewById(R.id.listTajweed);
        // The guide shows 8 images at first and 9 after choosing entry 1 of the first settings
        // dialog. The last image of each list has a drawable.
        assertEquals(8, images.getAdapter().getCount());
        assertNotNull(((ImageView) images.getAdapter().getView(7, null, images)).getDrawable());
        guide.findViewById(R.id.buttonClose).performClick();
        assertTrue(guide.isFinishing());

        menu(0);
        pickSetting(1);
        guide = open(R.id.imageHelp, TajweedActivity.class);
        images = (ListView) guide.findViewById(R.id.listTajweed);
        assertEquals(9, images.getAdapter().getCount());
        assertNotNull(((ImageView) images.getAdapter().getView(8, null, images)).getDrawable());
    }

    @Test
    public void settingsAreStoredAndTakeEffect() {
        // Entry counts of the five settings dialogs, in menu order.
        int[] counts = {2, 6, 3, 5, 2};
        for (int i = 0; i < counts.length; i++) {
            menu(i);
            assertEquals(counts[i], ((ListView) dialog().findViewById(R.id.listView)).getAdapter().getCount());
            dialog().dismiss();
        }
        // Choosing entry 0 in dialog 1, entry 0 in dialog 2 and entry 4 in dialog 3 stores
        // translation 0 (Indonesian, per the toast), method 0 and layout 4.
        menu(1);
        pickSetting(0);
        assertEquals("Indonesian", ShadowToast.getTextOfLatestToast());
        menu(2);
        pickSetting(0);
        menu(3);
        pickSetting(4);
        assertEquals(0, MainActivity.settings.getTranslation());
        assertEquals(0, MainActivity.settings.getMethod());
        assertEquals(4, MainActivity.settings.getLayout());

        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        // With these settings a row shows the Latin text in place of the Arabic, and the
        // Indonesian translation followed by the ayah number in parentheses. The screen also uses
        // sensor orientation, layout 4's background colour and a loaded typeface.
        assertEquals(LatinText.verses[0][1], row(quran, 1)[1]);
        assertEquals(IndonesianTranslation.verses[0][1] + " (2)", row(quran, 1)[2]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, quran.getRequestedOrientation());
        ViewGroup content = (ViewGroup) quran.findViewById(android.R.id.content);
        assertEquals(0xFFEDE7F6, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertNotNull(MainActivity.settings.typeface);
    }

    // Robolectric draws no frames: the drawer's slide ends once the clock runs and it computes its scroll.
    private static void settle(DrawerLayout drawer) {
        advance(1);
        drawer.computeScroll();
        idle();
    }

    @Test
    public void backClosesTheDrawerThenLeaves() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        // The first back press closes the open drawer and keeps the activity; only the second one
        // finishes it.
        main.findViewById(R.id.menuleft).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
