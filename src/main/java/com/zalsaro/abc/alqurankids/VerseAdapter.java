/*
 * Fills each verse row with four things. The verse text goes through LinkifiedTextView with the
 * stored font size, typeface and tajwid flag. The translation is followed by the ayah number, and
 * a surah:ayah badge is shown. The row whose position equals QuranActivity.selectedAyah gets a
 * translucent highlight. Rows are recycled through a RowHolder tag, and the options icon forwards
 * its tap to the ListView's long-click listener.
 */
package com.zalsaro.abc.alqurankids;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsaro.abc.alqurankids.widget.LinkifiedTextView;
import com.zalsaro.abc.alqurankids.widget.TajweedRuleSpan.OnRuleTextListener;

import java.util.List;

public class VerseAdapter extends ArrayAdapter<Verse> {
	private Context context;
	private int layoutRes;
	private OnRuleTextListener ruleListener;

	public VerseAdapter(Context context, OnRuleTextListener ruleListener, int resourceId, List<Verse> items) {
		super(context, resourceId, items);
		this.context = context;
		this.layoutRes = resourceId;
		this.ruleListener = ruleListener;
	}

	// The options icon forwards its click to the list's long-click listener.
	private void attachOptionsListener(final ListView listView, final View row, final int position) {
		// The listener is reattached on every getView because a recycled row must report its new
		// position, not the one it was inflated for.
		ImageView imageOptions = (ImageView) row.findViewById(R.id.options);
		imageOptions.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
				if (listener != null) {
					// A tap on the icon reaches the same handler as a long press on the row, with
					// -1 passed as the id.
					listener.onItemLongClick(listView, row, position, -1);
				}
			}
		});
	}

	private void bindRow(RowHolder holder, Verse item, boolean selected) {
		String sTranslation = item.getTranslation();
		// This is decided before the number suffix is added below, so a verse without a
		// translation keeps its description hidden.
		boolean hasTranslation = !sTranslation.equals("");
		// The color is read from the static QuranActivity.ayatList, whose divider must be a
		// ColorDrawable for this cast to succeed. The badge reuses that color.
		int dividerColor = ((ColorDrawable) QuranActivity.ayatList.getDivider()).getColor();
		int formColor = (selected)? 0x50FBFB00: 0;
		int numberVisibility;
		// The first ayah of the first surah hides its badge and gets no suffix. Any other verse
		// gets one; for example, ayah index 4 appends " (5)".
		if (item.getSurah() == 0 && item.getAyah() == 0) {
			numberVisibility = View.INVISIBLE;
		} else {
			numberVisibility = View.VISIBLE;
			sTranslation += " ("+String.valueOf(item.getAyah() + 1)+")";
		}

		holder.form.setBackgroundColor(formColor);
		holder.number.setBackgroundColor(dividerColor);
		holder.number.setText(item.getReference());
		holder.number.setVisibility(numberVisibility);
		holder.text.setContent(
				item.getText(),
				MainActivity.settings.getFontSize(),
				MainActivity.settings.typeface,
				MainActivity.settings.isTajweed(),
				ruleListener
			);
		holder.description.setText(sTranslation);
		// INVISIBLE, unlike GONE, keeps the view's space in the row layout.
		holder.description.setVisibility(hasTranslation ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Verse item = getItem(position);
		LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = convertView;
		RowHolder holder = null;

		if(row == null) {
			row = vi.inflate(layoutRes, null);

			holder = new RowHolder();
			holder.form = (RelativeLayout) row.findViewById(R.id.form);
			holder.text = (LinkifiedTextView) row.findViewById(R.id.text);
			holder.description = (TextView) row.findViewById(R.id.description);
			holder.number = (TextView) row.findViewById(R.id.number);
			row.setTag(holder);
		}
		else {
			holder = (RowHolder) row.getTag();
		}

		attachOptionsListener((ListView)parent, row, position);
		bindRow(holder, item, position == QuranActivity.selectedAyah);

		return row;
	}

	private class RowHolder {
		RelativeLayout form;
		LinkifiedTextView text;
		TextView description;
		TextView number;
	}
}
