/*
 * Drives the sound features through the app's screens and checks the files they leave in the
 * external files directory. It covers which surahs the download dialog lists and that picking one,
 * or pressing the positive button for all missing ones, fetches SoundServer's exact bytes. It also
 * covers that a partial file is completed, that a cancel or a failure shows a toast, and that
 * playback walks the downloaded ayahs. Surahs are 0-based in these helpers, while file names and
 * dialog labels count from 1. Files are sized without content, so a test can make a surah present,
 * missing or wrongly sized before opening a screen.
 */
package com.zalsaro.abc.alqurankids;

import android.content.DialogInterface;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.zalsaro.abc.alqurankids.offsets.AyahLengths;
import com.zalsaro.abc.alqurankids.offsets.FileSizes;
import com.zalsaro.abc.alqurankids.offsets.SurahOffsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.sounds.SoundServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SoundTest extends AppTestBase {
    /**
     * Maps a 0-based surah to its file, numbered from 1 and zero-padded to three digits: surah 107
     * gives qs108.dat.
     */
    private File file(int surah) {
        return new File(main.getExternalFilesDir(null), String.format("qs%03d.dat", surah + 1));
    }

    /**
     * Creates or resizes the file to exactly length bytes without writing content, so only its
     * size decides whether it matches FileSizes.
     */
    private void present(int surah, long length) throws IOException {
        RandomAccessFile output = new RandomAccessFile(file(surah), "rw");
        output.setLength(length);
        output.close();
    }

    /**
     * Reads the resource the image view's drawable was created from, so tests can tell the play,
     * stop and sound icons apart.
     */
    private static int icon(QuranActivity quran, int id) {
        return shadowOf(((ImageView) quran.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks the menu button and returns the menu of the popup Robolectric recorded last, which is
     * the one that click opened.
     */
    private static Menu surahMenu(QuranActivity quran) {
        quran.findViewById(R.id.menuright).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    @Test
    public void downloadListsMissingSurahsAndFetchesThemOneOrAll() throws Exception {
        // Start with every surah at its expected size, then make 103 and 108 missing and 112 one
        // byte too long.
        for (int i = 0; i < FileSizes.sizes.length; i++) {
            present(i, FileSizes.sizes[i]);
        }
        file(102).delete();
        file(107).delete();
        present(111, FileSizes.sizes[111] + 1);
        menu(5);
        // Opening the dialog deleted the oversized file, so three surahs are listed and item 1 is
        // the second of them, surah 108.
        assertFalse(file(111).exists());
        ListView items = dialog().getListView();
        assertEquals(3, items.getAdapter().getCount());
        assertEquals("108. Al-Kausar (34 kB)", items.getAdapter().getItem(1));

        pick(1);
        awaitDownloads();
        assertArrayEquals(SoundServer.surahFile(107), Files.readAllBytes(file(107).toPath()));
        assertTrue(new SoundDownloader(main).isDownloaded(107));

        // The positive button fetches whatever is still missing, here surahs 103 and 112.
        menu(5);
        press(DialogInterface.BUTTON_POSITIVE);
        awaitDownloads();
        assertEquals(FileSizes.sizes[102], file(102).length());
        assertEquals(FileSizes.sizes[111], file(111).length());
    }

    @Test
    public void aPartialDownloadResumesFromItsLength() throws Exception {
        byte[] served = SoundServer.surahFile(107);
        // Keeps only the first 10000 served bytes on disk; after the download the file must equal
        // the served one exactly.
        Files.write(file(107).toPath(), Arrays.copyOf(served, 10000));
        menu(5);
        // With every other surah missing too, list index 107 is surah 108.
        pick(107);
        awaitDownloads();
        assertArrayEquals(served, Files.readAllBytes(file(107).toPath()));
    }

    @Test
    public void cancellingADownloadSaysSo() throws Exception {
        menu(5);
        pick(1);
        dialog().cancel();
        // The toast comes from the download's own thread, so this polls up to 500 times, 20 ms
        // apart, idling between checks.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Download was cancelled!", ShadowToast.getTextOfLatestToast());
        assertFalse(new SoundDownloader(main).isDownloaded(1));
    }

    @Test
    public void aFailedDownloadSaysSoAndEndsDownloadAll() throws Exception {
        // The added path segment makes the request name missing/qs001.dat, which fails the
        // handler's pattern and gets 404; surah 1's file must not be left behind.
        MainActivity.settings.putString("sound_url", Start.server.getBaseUrl() + "missing/");
        menu(5);
        press(DialogInterface.BUTTON_POSITIVE);
        awaitDownloads();
        assertEquals("Download failed!", ShadowToast.getTextOfLatestToast());
        assertFalse(file(0).exists());
    }

    @Test
    public void surahMenuDownloadsTheMissingSoundAndDeletesAPresentOne() throws Exception {
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        chooseInDrawer(quran, 107);
        Menu menu = surahMenu(quran);
        // The surah menu holds one item chosen by the file: sound while it is missing, delete once
        // it is present.
        assertEquals(1, menu.size());
        assertEquals(R.id.action_sound, menu.getItem(0).getItemId());
        // Calls the popup's listener directly with the item, since the menu is only inspected and
        // never clicked through a view.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
        awaitDownloads();
        assertEquals(FileSizes.sizes[107], file(107).length());

        menu = surahMenu(quran);
        assertEquals(1, menu.size());
        assertEquals(R.id.action_delete, menu.getItem(0).getItemId());
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(0));
        // Delete asks for confirmation before the file goes.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file(107).exists());

        // The screen opened from menu2 shows no items in this menu.
        assertEquals(0, surahMenu(open(R.id.menu2, QuranActivity.class)).size());
    }

    @Test
    public void playGoesThroughTheDownloadedAyahsAndSoundOffStopsIt() throws Exception {
        final byte[] served = SoundServer.surahFile(107);
        Files.write(file(107).toPath(), served);
        final List<byte[]> played = new ArrayList<byte[]>();
        final File output = new File(main.getExternalCacheDir(), "SOUND_OUTPUT.TMP");
        // Each time the player gets a source, records the bytes then in SOUND_OUTPUT.TMP and
        // reports a 1000 ms duration with no preparation delay, so advancing the clock ends each
        // ayah.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                try {
                    played.add(Files.readAllBytes(output.toPath()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        chooseInDrawer(quran, 107);
        quran.findViewById(R.id.buttonPlay).performClick();
        // Play starts at ayah 1 and swaps in the stop icon; after advancing, all three ayahs have
        // played and ayah 3 stays selected.
        assertEquals(1, QuranActivity.selectedAyah);
        assertEquals(R.drawable.btnstop, icon(quran, R.id.buttonPlay));
        advance(5);
        assertEquals(R.drawable.btnplay, icon(quran, R.id.buttonPlay));
        assertEquals(3, QuranActivity.selectedAyah);
        assertEquals(3, played.size());
        for (int a = 0; a < 3; a++) {
            // Each recorded sample must be the ayah's slice of the served file, at its
            // SurahOffsets offset and AyahLengths length, XORed with 0xAA again to undo the XOR
            // SoundServer applied.
            byte[] ayah = Arrays.copyOfRange(served, SurahOffsets.ayahOffsets[107][a],
                    SurahOffsets.ayahOffsets[107][a] + AyahLengths.values[107][a]);
            for (int i = 0; i < ayah.length; i++) {
                ayah[i] ^= (byte) 0xAA;
            }
            assertArrayEquals(ayah, played.get(a));
        }

        // Tapping position 2 plays that ayah at once, as a fourth sample.
        ayahs(quran).performItemClick(null, 2, 2);
        assertEquals(4, played.size());
        assertEquals(R.drawable.btnstop, icon(quran, R.id.buttonPlay));
        quran.findViewById(R.id.buttonSound).performClick();
        assertEquals("Sound Disabled", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btnnosound, icon(quran, R.id.buttonSound));
        assertEquals(R.drawable.btnplay, icon(quran, R.id.buttonPlay));
        // With sound off, a tap only selects ayah 1 and plays nothing.
        ayahs(quran).performItemClick(null, 1, 1);
        assertEquals(4, played.size());
        assertEquals(1, QuranActivity.selectedAyah);
    }
}
