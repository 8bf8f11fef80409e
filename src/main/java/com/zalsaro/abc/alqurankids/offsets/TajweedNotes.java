package com.zalsaro.abc.alqurankids.offsets;

import android.text.Spanned;

import com.zalsaro.abc.alqurankids.widget.TajweedRuleSpan;
import com.zalsaro.abc.alqurankids.widget.TextFormatter;

/**
 * For each ayah, the names of the tajweed rules that TextFormatter finds in its Arabic text, each
 * once, in order of first appearance, e.g. "Ikhfa' Syafawi, Idgham Bighunnah, Ikhfa'".
 */
public class TajweedNotes
{
	private final static int[] ruleIds = {101, 102, 103, 104, 105, 201, 202, 203, 300};
	private final static String[] ruleNames = {"Izhar", "Iqlab", "Ikhfa'", "Idgham Bighunnah", "Idgham Bilaghunnah",
		"Ikhfa' Syafawi", "Idgham Mutamatsilain", "Izhar Syafawi", "Qalqalah"};

	public final static String [][] verses = new String[ArabicText.verses.length][];

	static
	{
		for (int s = 0; s < verses.length; s++)
		{
			verses[s] = new String[ArabicText.verses[s].length];
			for (int a = 0; a < verses[s].length; a++)
			{
				Spanned text = TextFormatter.formatTajweed(ArabicText.verses[s][a], null);
				StringBuilder notes = new StringBuilder();
				boolean[] named = new boolean[ruleIds.length];
				for (TajweedRuleSpan span : text.getSpans(0, text.length(), TajweedRuleSpan.class))
				{
					for (int r = 0; r < ruleIds.length; r++)
					{
						if (ruleIds[r] == span.getRuleId() && !named[r])
						{
							named[r] = true;
							notes.append(notes.length() > 0 ? ", " : "").append(ruleNames[r]);
						}
					}
				}
				verses[s][a] = notes.toString();
			}
		}
	}
}
