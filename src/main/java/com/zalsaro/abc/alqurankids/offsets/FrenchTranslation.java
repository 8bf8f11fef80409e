package com.zalsaro.abc.alqurankids.offsets;

/**
 * The French translation, read from the assets.
 */
public interface FrenchTranslation
{
	public final static String [][] verses = VerseAssets.load("quran_fr.json", "translation");
}
