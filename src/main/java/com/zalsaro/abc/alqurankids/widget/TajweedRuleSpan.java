/*
 * A clickable text span for one tajweed rule. It draws its text in the given color without an
 * underline. When tapped, it builds an explanation of the rule chosen by ruleId, in the language
 * picked by MainActivity.settings.getLanguage(), and hands it to the listener as Spanned text from
 * MainActivity.fromHtml. Rule ids 101 to 105 cover nun sukun or tanwin, 201 to 203 cover mim
 * sukun, and 300 covers qalqalah. Most messages end with the letters held in the matching string
 * field.
 */
package com.zalsaro.abc.alqurankids.widget;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaro.abc.alqurankids.MainActivity;

public class TajweedRuleSpan extends ClickableSpan
{

	/**
	 * color is applied in updateDrawState, and ruleId selects the message in onClick.
	 */
	private int color;
	private int ruleId;
	private OnRuleTextListener listener;
	
	/**
	 * Receives the built explanation on a tap; the listener that LinkifiedTextView.setContent
	 * takes is of this type.
	 */
	public interface OnRuleTextListener
	{
		public void onRuleText(Spanned text);
	}
	
	public TajweedRuleSpan(int color, int ruleId, OnRuleTextListener listener)
	{
		this.listener = listener;
		this.color = color;
		this.ruleId = ruleId;
	}

	/**
	 * Lets code holding a span find out which rule it marks.
	 */
	public int getRuleId()
	{
		return ruleId;
	}
	
    /**
     * Each list holds letters as escaped code points separated by spaces and is appended verbatim
     * to the messages; iqlabLetters and ikhfaSyafawiLetters hold the same single escape.
     */
    public final String izharLetters = "\u0627 \u0621 \u062d \u062e \u0639 \u063a \ufbac";
    public final String iqlabLetters = "\u0628";
    public final String ikhfaLetters = "\u062a \u062b \u062c \u062f \u0630 \u0632 \u0633 \u0634 \u0635 \u0636 \u0637 \u0638 \u0641 \u0642 \u0643";
    public final String idghamBighunnahLetters = "\u0646 \u0645 \u0648 \u064a";
    public final String idghamBilaghunnahLetters = "\u0644 \u0631";
    public final String ikhfaSyafawiLetters = "\u0628";
    public final String idghamMutamatsilainLetters = "\u0645";
    public final String qalqalahLetters = "\u0642 \u0637 \u0628 \u062c \u062f";

	@Override
	public void onClick(View widget)
	{
		// Starts empty, so a ruleId with no case still produces an empty message for the listener.
		String message = "";
		// Language 0 selects the first set of messages, and every other value selects the English
		// set.
		if(MainActivity.settings.getLanguage() == 0)
		{
			switch(ruleId)
			{
			case 101:
				message = "Izhar : apabila nun sukun atau tanwin bertemu dengan salah satu huruf Izhar, cara membacanya dengan jelas dan terang tanpa disertai dengung. Huruf Izhar: " + izharLetters;
				break;
			case 102:
				message = "Iqlab : apabila nun sukun atau tanwin bertemu dengan salah satu huruf Iqlab, cara membacanya dengan mengganti huruf nun sukun atau tanwin menjadi seperti suara huruf mim sukun, dengan panjangnya 2 harakat. Huruf Iqlab: " + iqlabLetters;
				break;
			case 103:
				message = "Ikhfa' : apabila nun sukun atau tanwin bertemu dengan salah satu huruf Ikhfa', cara membacanya dengan samar-samar, dan dengungnya dipanjangkan 2 harakat. Huruf Ikhfa': " + ikhfaLetters;
				break;
			case 104:
				message = "Idgham Bighunnah : apabila nun sukun atau tanwin bertemu dengan salah satu huruf Idgham Bighunnah, cara membacanya dengan meleburkan nun sukun atau tanwin di sertai dengan dengung. Huruf Idgham Bighunnah: " + idghamBighunnahLetters;
				break;
			case 105:
				message = "Idgham Bilaghunnah : apabila nun sukun atau tanwin bertemu dengan salah satu huruf Idgham Bilaghunnah, cara membacanya dengan meleburkan nun sukun atau tanwin tanpa disertai dengan dengung. Huruf Idgham Bilaghunnah: " + idghamBilaghunnahLetters;
				break;
			case 201:
				message = "Ikhfa' Syafawi : apabila mim sukun bertemu dengan huruf Ikhfa' Syafawi, cara membacanya dengan didengungkan dengan panjang 2 harakat. Huruf Ikhfa' Syafawi: " + ikhfaSyafawiLetters;
				break;
			case 202:
				message = "Idgham Mutamatsilain : apabila mim sukun bertemu dengan huruf Idgham Mutamatsilain, cara membacanya dengan menyuarakan suara mim sukun lalu ditasydidkan, dengan samar-samar dengan panjang 2 harakat. Huruf Idgham Mutamatsilain: " + idghamMutamatsilainLetters;
				break;
			case 203:
				// Izhar Syafawi has no letter field; its message names the two excluded letters
				// inline instead.
				message = "Izhar Syafawi : apabila mim sukun bertemu dengan huruf Izhar Syafawi, cara membacanya dengan jelas tanpa dengung. Huruf Izhar Syafawi: Semua huruf hijaiyyah selain \u0628 dan \u0645";
				break;
			case 300:
				message = "Qalqalah adalah bacaan pada huruf-huruf dengan bunyi seakan-akan berdetik atau memantul. Huruf Qalqalah: " + qalqalahLetters;
				break;
			}
		}
		else
		{
			switch(ruleId)
			{
			// Each English case mirrors the case with the same id in the first switch, so a new
			// rule needs an entry in both switches to show text in either language.
			case 101:
				message = "Izhar : If a Noon Saakin or a Tanween is followed by any of the Izhar letters, The Noon Saakin or the Tanween is pronounced clearly from its respective origination without Ghunnah. Izhar Letters: " + izharLetters;
				break;
			case 102:
				message = "Iqlab : If a Noon Saakin or Tanween is followed by Iqlab letter, it is converted into a hidden Meen with separating between lips. the reader should make Ghunnah for 2 beats Iqlab Letters: " + iqlabLetters;
				break;
			case 103:
				message = "Ikhfa' : If a Noon Saakin or Tanween is followed by Ikhfa' letters, the Reader should hide the Noon Saakin or Tanween. The reader is also required to make Ghunnah for two beats. Ikhfa' Letters: " + ikhfaLetters;
				break;
			case 104:
				message = "Idgham Bighunnah : If the Noon Saakin or the Tanween is followed by Idgham Bigunnah letters, the reader should make Idghaam with Ghunnah for 2 beats. Idgham Bighunnah Letters: " + idghamBighunnahLetters;
				break;
			case 105:
				message = "Idgham Bilaghunnah : If the Noon Saakin or the Tanween is followed by Idgham Bilagunnah letters, the reader is no Ghunnah while making the Idghaam. Idgham Bilaghunnah Letters: " + idghamBilaghunnahLetters;
				break;
			case 201:
				message = "Ikhfa' Syafawi : If the Meem Sakin is followed by Ikhfa' Syafawi letter, the Meem is pronounced in a way that the two lips do not come in complete contact. the reader should make Ghunnah for 2 beats Ikhfa' Syafawi Letters: " + ikhfaSyafawiLetters;
				break;
			case 202:
				message = "Idgham Mutamatsilain : If a Meem Saakin is followed by a Meem letter, the second Meem is pronounced with Ghunnah with two beats. Idgham Mutamatsilain Letters: " + idghamMutamatsilainLetters;
				break;
			case 203:
				message = "Izhar Syafawi : If the Meem Saakinah is followed by Izhar Syafawi letters, it has to be pronounced clearly by making a complete contact of the two lips. Huruf Izhar Syafawi: Any letter other than \u0628 and \u0645";
				break;
			case 300:
				message = "Qalqalah means vibration, it is the vibration of sound at the end of the pronunciation of a letter. Qalqalah Letters: " + qalqalahLetters;
				break;
			}
		}
		// With a null listener the tap only builds the string, and fromHtml is never called.
		if(listener != null)
			listener.onRuleText(MainActivity.fromHtml(message));
	}

	@Override
	public void updateDrawState(TextPaint ds)
	{
		// The super call applies the default link color and underline first; both are then
		// overridden so the rule text keeps its own color and shows no underline.
		super.updateDrawState(ds);
		ds.setColor(color);
		ds.setUnderlineText (false);
	}
	
}
