/*
 * Shows a closable list of tajwid help rows, one per image index, with the row count chosen by the
 * current language setting.
 */
package com.zalsaro.abc.alqurankids;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class TajweedActivity extends Activity {
	
	/**
	 * This is static and is refreshed on every loadList call.
	 */
	public static int language;
	
	/**
	 * These are the row counts per language index: language 0 lists indices 0..7 and language 1
	 * lists 0..8. The language setting must be 0 or 1 to index this array.
	 */
	private final int[] imageCount = new int[] {8,9};
	
	public void loadList(){
		language = MainActivity.settings.getLanguage();
		
		List<Integer> list = new ArrayList<Integer>();
		for (int i=0; i<imageCount[language]; i++) {
			list.add(i);
		}

		TajweedImageAdapter adapter = new TajweedImageAdapter(this, R.layout.row_tajweed, list);
		ListView listView = (ListView) findViewById(R.id.listTajweed);
		listView.setAdapter(adapter);
	        
		findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tajweed);

		loadList();
	}
	
}
