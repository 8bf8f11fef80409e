package com.zalsaro.abc.alqurankids.widget;

import android.text.Spannable;
import android.text.SpannableString;

import com.zalsaro.abc.alqurankids.widget.TajweedRuleSpan.OnRuleTextListener;

/**
 * Turns a verse's text into the spannable text that LinkifiedTextView shows, plain or with a
 * TajweedRuleSpan over each tajweed occurrence.
 */
public class TextFormatter
{
	// The letter lists live in TajweedRuleSpan.
	private final static TajweedRuleSpan letters = new TajweedRuleSpan(0, 0, null);

	private final static int[] ruleIds = {101, 102, 103, 104, 105, 201, 202, 203, 300};
	private final static int[] ruleColors = {0xFF1565C0, 0xFF6A1B9A, 0xFFE65100, 0xFF2E7D32, 0xFF827717,
		0xFFC2185B, 0xFF00838F, 0xFF6D4C41, 0xFFD32F2F};

	private final static char sukun = '\u06e1';
	// Tanwin in its plain, merged and hidden forms, and the small meem that marks iqlab after a vowel.
	private final static String tanwinMarks = "\u064b\u064c\u064d\u0656\u0657\u065e\u06e2\u06ed";
	private final static String vowelMarks = "\u064b\u064c\u064d\u064e\u064f\u0650\u0651\u0652\u0653\u0656\u0657\u065e\u0670\u06e1";

	public static Spannable formatPlain(String text)
	{
		return new SpannableString(text);
	}

	/**
	 * Marks, in order of appearance, nun sakinah or tanwin before a letter (101-105), mim sakinah
	 * before a letter (201-203) and qalqalah letters with sukun (300); the following letter may
	 * stand in the next word.
	 */
	public static Spannable formatTajweed(String text, OnRuleTextListener listener)
	{
		SpannableString result = new SpannableString(text);
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			int end = clusterEnd(text, i);
			String marks = text.substring(i + 1, end);
			if (letters.qalqalahLetters.indexOf(c) >= 0 && marks.indexOf(sukun) >= 0)
			{
				addRule(result, i, end, 300, listener);
			}
			boolean tanwin = containsAny(marks, tanwinMarks);
			boolean sakinah = (c == '\u0646' || c == '\u0645') && (marks.indexOf(sukun) >= 0 || !containsAny(marks, vowelMarks));
			if (tanwin || sakinah)
			{
				int next = nextLetter(text, end, tanwin);
				if (next >= 0)
				{
					int rule = (c == '\u0645' && !tanwin) ? mimRule(text.charAt(next)) : nunRule(text.charAt(next));
					if (rule > 0)
					{
						addRule(result, i, clusterEnd(text, next), rule, listener);
					}
				}
			}
			i = end;
		}
		return result;
	}

	private static void addRule(SpannableString text, int start, int end, int ruleId, OnRuleTextListener listener)
	{
		int color = 0;
		for (int r = 0; r < ruleIds.length; r++)
		{
			if (ruleIds[r] == ruleId)
			{
				color = ruleColors[r];
			}
		}
		text.setSpan(new TajweedRuleSpan(color, ruleId, listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private static int nunRule(char letter)
	{
		// Hamza on a seat reads as hamza; the izhar list holds heh in its presentation form.
		if ("\u0623\u0624\u0625\u0626".indexOf(letter) >= 0)
		{
			letter = '\u0621';
		}
		if (letter == '\u0647')
		{
			letter = '\ufbac';
		}
		String[] lists = {letters.izharLetters, letters.iqlabLetters, letters.ikhfaLetters,
			letters.idghamBighunnahLetters, letters.idghamBilaghunnahLetters};
		for (int r = 0; r < lists.length; r++)
		{
			if (lists[r].indexOf(letter) >= 0)
			{
				return ruleIds[r];
			}
		}
		return 0;
	}

	private static int mimRule(char letter)
	{
		if (letters.ikhfaSyafawiLetters.indexOf(letter) >= 0)
		{
			return 201;
		}
		if (letters.idghamMutamatsilainLetters.indexOf(letter) >= 0)
		{
			return 202;
		}
		return 203;
	}

	// The start of the next letter from index on, past spaces and, after tanwin, past a silent
	// alif or alif maqsura; -1 at the end of the text.
	private static int nextLetter(String text, int index, boolean skipSilent)
	{
		while (index < text.length())
		{
			char c = text.charAt(index);
			int end = clusterEnd(text, index);
			boolean silent = skipSilent && (c == '\u0627' || c == '\u0649')
				&& !containsAny(text.substring(index + 1, end).replace('\u0652', ' '), vowelMarks);
			if (Character.isLetter(c) && !silent)
			{
				return index;
			}
			index = end;
		}
		return -1;
	}

	// The end of the letter at index with the marks that follow it.
	private static int clusterEnd(String text, int index)
	{
		int end = index + 1;
		while (end < text.length() && Character.getType(text.charAt(end)) == Character.NON_SPACING_MARK)
		{
			end++;
		}
		return end;
	}

	private static boolean containsAny(String text, String chars)
	{
		for (int i = 0; i < text.length(); i++)
		{
			if (chars.indexOf(text.charAt(i)) >= 0)
			{
				return true;
			}
		}
		return false;
	}
}
