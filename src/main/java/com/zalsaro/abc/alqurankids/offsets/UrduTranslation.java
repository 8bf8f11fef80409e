package com.zalsaro.abc.alqurankids.offsets;

/**
 * The Urdu translation, read from the assets.
 */
public interface UrduTranslation
{
	public final static String [][] verses = VerseAssets.load("quran_ur.json", "translation");
}
