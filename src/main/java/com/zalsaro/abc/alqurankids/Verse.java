/*
 * Represents one verse addressed by a 0-based surah and ayah. Its text and translation come from
 * static tables chosen by the current method and translation settings on every call, so a settings
 * change shows on the next call.
 */
package com.zalsaro.abc.alqurankids;

import com.zalsaro.abc.alqurankids.offsets.ArabicText;
import com.zalsaro.abc.alqurankids.offsets.EnglishTranslation;
import com.zalsaro.abc.alqurankids.offsets.FrenchTranslation;
import com.zalsaro.abc.alqurankids.offsets.IndonesianTranslation;
import com.zalsaro.abc.alqurankids.offsets.LatinText;
import com.zalsaro.abc.alqurankids.offsets.TajweedNotes;
import com.zalsaro.abc.alqurankids.offsets.TranslitText;
import com.zalsaro.abc.alqurankids.offsets.TurkishTranslation;
import com.zalsaro.abc.alqurankids.offsets.UrduTranslation;

public class Verse {
    private int surah;
    private int ayah;

    public Verse(int s, int a) {
        surah = s;
        ayah = a;
    }

    public int getSurah() {
        return surah;
    }

    public int getAyah(){
        return ayah;
    }

    public String getText() {
        // Method 0, 1 or 2 picks the LatinText, TranslitText or ArabicText table, and any other
        // value gives an empty string.
        switch (MainActivity.settings.getMethod()) {
            case 0:
                return LatinText.verses[surah][ayah];
            case 1:
                return TranslitText.verses[surah][ayah];
            case 2:
                return ArabicText.verses[surah][ayah];
            default:
                return "";
        }
    }

    public String getTranslation() {
        String retVal = "";
        switch (MainActivity.settings.getTranslation()) {
            case 0:
                // Each table is checked against that surah's length, so a table with fewer entries
                // gives an empty string instead of an exception. An unknown translation value also
                // yields an empty string, which VerseAdapter treats as having no translation.
                if (ayah < IndonesianTranslation.verses[surah].length) {
                    retVal = IndonesianTranslation.verses[surah][ayah];
                }
                break;
            case 1:
                if (ayah < EnglishTranslation.verses[surah].length) {
                    retVal = EnglishTranslation.verses[surah][ayah];
                }
                break;
            case 2:
                if (ayah < UrduTranslation.verses[surah].length) {
                    retVal = UrduTranslation.verses[surah][ayah];
                }
                break;
            case 3:
                if (ayah < TurkishTranslation.verses[surah].length) {
                    retVal = TurkishTranslation.verses[surah][ayah];
                }
                break;
            case 4:
                if (ayah < TajweedNotes.verses[surah].length) {
                    retVal = TajweedNotes.verses[surah][ayah];
                }
                break;
            case 5:
                if (ayah < FrenchTranslation.verses[surah].length) {
                    retVal = FrenchTranslation.verses[surah][ayah];
                }
                break;
        }
        return retVal;
    }

    public String getReference(){
        // This converts to 1-based numbers: surah 0, ayah 6 gives "1:7".
        return String.valueOf(surah+1)+":"+String.valueOf(ayah + 1);
    }
}
