package com.zalsaro.abc.alqurankids;

import com.zalsaro.abc.alqurankids.offsets.ArabicText;
import com.zalsaro.abc.alqurankids.offsets.LatinText;
import com.zalsaro.abc.alqurankids.offsets.TajweedNotes;
import com.zalsaro.abc.alqurankids.offsets.TranslationSet0;
import com.zalsaro.abc.alqurankids.offsets.TranslationSet1;
import com.zalsaro.abc.alqurankids.offsets.TranslationSet2;
import com.zalsaro.abc.alqurankids.offsets.TranslationSet3;
import com.zalsaro.abc.alqurankids.offsets.TranslationSet5;
import com.zalsaro.abc.alqurankids.offsets.TranslitText;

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
                if (ayah < TranslationSet0.verses[surah].length) {
                    retVal = TranslationSet0.verses[surah][ayah];
                }
                break;
            case 1:
                if (ayah < TranslationSet1.verses[surah].length) {
                    retVal = TranslationSet1.verses[surah][ayah];
                }
                break;
            case 2:
                if (ayah < TranslationSet2.verses[surah].length) {
                    retVal = TranslationSet2.verses[surah][ayah];
                }
                break;
            case 3:
                if (ayah < TranslationSet3.verses[surah].length) {
                    retVal = TranslationSet3.verses[surah][ayah];
                }
                break;
            case 4:
                if (ayah < TajweedNotes.verses[surah].length) {
                    retVal = TajweedNotes.verses[surah][ayah];
                }
                break;
            case 5:
                if (ayah < TranslationSet5.verses[surah].length) {
                    retVal = TranslationSet5.verses[surah][ayah];
                }
                break;
        }
        return retVal;
    }

    public String getReference(){
        return String.valueOf(surah+1)+":"+String.valueOf(ayah + 1);
    }
}
