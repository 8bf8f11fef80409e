package com.zalsaro.abc.alqurankids.offsets;

/**
 * The Turkish translation, read from the assets.
 */
public interface TurkishTranslation
{
	public final static String [][] verses = VerseAssets.load("quran_tr.json", "translation");
}
