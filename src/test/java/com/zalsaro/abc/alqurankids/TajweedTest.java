/*
 * Checks tajweed colouring of ayah text. With the setting on, a row's text carries
 * TajweedRuleSpans, and tapping one fills the message panel with that rule's explanation in the
 * chosen language; turning the setting off leaves newly built rows plain.
 * formatTajweedFindsEachRuleInOrder checks the same ids straight from TextFormatter for several
 * surah:ayah references.
 */
package com.zalsaro.abc.alqurankids;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.zalsaro.abc.alqurankids.offsets.ArabicText;
import com.zalsaro.abc.alqurankids.widget.TajweedRuleSpan;
import com.zalsaro.abc.alqurankids.widget.TextFormatter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TajweedTest extends AppTestBase {
    /**
     * The cast needs the text to be Spanned; the range covers the whole text.
     */
    private static TajweedRuleSpan[] spans(CharSequence text) {
        return ((Spanned) text).getSpans(0, text.length(), TajweedRuleSpan.class);
    }

    /**
     * Joins the span ids with single spaces, giving strings such as "201 104 103".
     */
    private static String ruleIds(CharSequence text) {
        StringBuilder ids = new StringBuilder();
        for (TajweedRuleSpan span : spans(text)) {
            ids.append(ids.length() > 0 ? " " : "").append(span.getRuleId());
        }
        return ids.toString();
    }

    @Test
    public void tajwidColoursTheRulesAndATapExplainsThem() {
        menu(4);
        pickSetting(1);
        QuranActivity quran = open(R.id.menu1, QuranActivity.class);
        chooseInDrawer(quran, 104);
        // Builds row 4 of surah 105 afresh from the adapter; its ids match the 105:4 case below.
        TextView text = (TextView) ayahs(quran).getAdapter().getView(4, null, ayahs(quran)).findViewById(R.id.text);
        assertEquals("201 104 103", ruleIds(text.getText()));

        View panel = quran.findViewById(R.id.viewMessage);
        TextView message = (TextView) quran.findViewById(R.id.textMessage);
        // Span 2 is rule 103; its tap shows the panel, and tapping the panel hides it again.
        spans(text.getText())[2].onClick(text);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(message.getText().toString().startsWith("Ikhfa' : apabila nun sukun"));
        panel.performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        menu(0);
        pickSetting(1);
        // After switching language the spans built earlier now explain in English, so the message
        // is looked up at tap time.
        spans(text.getText())[0].onClick(text);
        assertTrue(message.getText().toString().startsWith("Ikhfa' Syafawi : If the Meem Sakin"));

        menu(1);
        pickSetting(4);
        // The third field of row 4 names its three rules in span order, followed by the count in
        // brackets.
        assertEquals("Ikhfa' Syafawi, Idgham Bighunnah, Ikhfa' (4)", row(quran, 4)[2]);
        menu(4);
        pickSetting(0);
        // The setting is off now, so a newly built row carries no spans.
        text = (TextView) ayahs(quran).getAdapter().getView(4, null, ayahs(quran)).findViewById(R.id.text);
        assertEquals(0, spans(text.getText()).length);
    }

    @Test
    public void formatTajweedFindsEachRuleInOrder() {
        String[][] cases = {
                {"1:7", "101 203 203 203"},
                {"2:5", "104 105 203"},
                {"2:27", "103 102 300 104"},
                {"105:4", "201 104 103"},
                {"106:4", "300 202 103 104 202 101"},
                {"112:3", "203 300 203 300"},
        };
        for (String[] c : cases) {
            String[] ref = c[0].split(":");
            // References are 1-based surah:ayah, so 105:4 reads verses[104][3]; the reference
            // doubles as the assertion's failure message.
            String verse = ArabicText.verses[Integer.parseInt(ref[0]) - 1][Integer.parseInt(ref[1]) - 1];
            assertEquals(c[0], c[1], ruleIds(TextFormatter.formatTajweed(verse, null)));
        }
    }
}
