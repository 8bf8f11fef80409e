package com.zalsaro.abc.alqurankids.offsets;

/**
 * The transliteration, the same one as LatinText.
 */
public interface TranslitText
{
	public final static String [][] verses = LatinText.verses;
}
