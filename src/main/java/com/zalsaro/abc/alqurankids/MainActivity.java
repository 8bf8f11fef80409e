/*
 * This is the home screen. It wires the menu buttons to QuranActivity in one of three list modes,
 * and to the bookmark, a verse search and the tajwid help. It also hosts a side drawer whose
 * entries open settings dialogs or the sound downloader. onCreate must call initViews first,
 * because that step publishes the static appContext and settings. migrateSettings, the dialogs,
 * SoundDownloader and the other activities all read those through MainActivity. A settings dialog
 * pairs a values array with an entries array and stores the chosen int under that menu's key.
 */
package com.zalsaro.abc.alqurankids;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaro.abc.alqurankids.offsets.Lessons;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * These are static so other classes can reach the context and preferences without holding this
     * activity. They are reassigned each time onCreate runs initViews.
     */
    public static Context appContext;
    public static AppPrefs settings;

    /**
     * It is kept as a field so the list's click listener, which is created before the dialog
     * exists, can dismiss it.
     */
    private AlertDialog dialog;

    private DrawerLayout drawer;
    private RelativeLayout drawerView;

    /**
     * menuTitles and menuKeys are parallel: drawer position i is labelled menuTitles[i] and stores
     * its choice under menuKeys[i].
     */
    private final String[] menuTitles = {
            "Language",
            "Translation",
            "Manuscript Format",
            "Template",
            "Tajwid",
            "Download Sound"
    };

    private final String[] menuKeys = {
            "language",
            "translate",
            "method",
            "layout",
            "tajwid",
            "download"
    };

    /**
     * There are only five entries, one per settings dialog; drawer position 5 is handled before
     * these arrays are indexed. entryResIds[i] and valueResIds[i] refer to arrays paired item by
     * item.
     */
    private final int[] entryResIds = {
            R.array.pref_language_entries,
            R.array.pref_translation_entries,
            R.array.pref_manuscript_format_entries,
            R.array.pref_template_entries,
            R.array.pref_tajweed_entries
    };

    private final int[] valueResIds = {
            R.array.pref_language_values,
            R.array.pref_translation_values,
            R.array.pref_manuscript_format_values,
            R.array.pref_template_values,
            R.array.pref_tajweed_values
    };

    /**
     * Html.fromHtml(String) is deprecated from API 24 (N), so on those versions the flag form with
     * FROM_HTML_MODE_LEGACY is used instead.
     */
    public static Spanned fromHtml(String s) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(s);
    }

    private void initViews() {
        // This must run before any code reads MainActivity.settings, which is why onCreate calls
        // initViews before migrateSettings.
        MainActivity.appContext = this;
        MainActivity.settings = new AppPrefs(MainActivity.appContext);

        // The three reading menus differ only in the list mode passed to QuranActivity, and none
        // of them carries search text.
        findViewById(R.id.menu1).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openQuran(0, "");
            }
        });

        findViewById(R.id.menu2).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openQuran(1, "");
            }
        });

        findViewById(R.id.menu3).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openQuran(2, "");
            }
        });

        findViewById(R.id.menu4).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openBookmark();
            }
        });

        findViewById(R.id.menu5).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showSearchDialog();
            }
        });

        findViewById(R.id.imageHelp).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openTajweed();
            }
        });
        findViewById(R.id.menuleft).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openDrawer();
            }
        });

    }

    private void onMenuSelected(int index) {
        // Position 5 has no resource arrays, so it opens the download list instead of a settings
        // dialog.
        if (index == 5) {
            new SoundDownloader(this).showDownloadDialog();
            return;
        }
        showSettingDialog(menuKeys[index], menuTitles[index], valueResIds[index], entryResIds[index]);
    }

    private void openQuran(int mode, String customSel){
        // QuranActivity takes its input from these static fields, so they are set before the
        // intent starts it. Surah and ayah restart at 0 for every menu or search open.
        QuranActivity.customSelection = customSel;
        QuranActivity.listMode = mode;
        QuranActivity.selectedSurah = 0;
        QuranActivity.selectedAyah = 0;
        startActivity(new Intent(this, QuranActivity.class));
    }

    private void showSettingDialog(final String key, String title, int values, int entries) {
        Resources resources = getResources();
        final int[] iValues = resources.getIntArray(values);
        final String[] sEntries = resources.getStringArray(entries);
        final List<Option> options = new ArrayList<Option>();
        // values[i] is paired with entries[i], so the entries array needs at least as many items
        // as the values array. For example, values {0, 1} with entries {"A", "B"} give Option(0,
        // "A") and Option(1, "B").
        for (int i = 0; i < iValues.length; i++) {
            options.add(new Option(iValues[i], sEntries[i]));
        }

        final View alertLayout = getLayoutInflater().inflate(R.layout.dialog_setting, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        builder.setTitle(title);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        ListView listView = (ListView) alertLayout.findViewById(R.id.listView);
        ArrayAdapter<Option> adapter = new OptionAdapter(appContext,
                R.layout.row_setting_text1, options);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Option op = options.get(position);
                Toast.makeText(MainActivity.this, op.getLabel(), Toast.LENGTH_SHORT).show();

                // The raw int from the values array is stored, so getLanguage(), getTranslation()
                // and the others read it back as their switch index. The tajwid key is written as
                // an int here, which is one of the two forms isTajweed accepts.
                settings.putInt(key, op.getValue());
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void initDrawer() {
        drawerView = (RelativeLayout) findViewById(R.id.drawerView);
        drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        ListView listMenu = (ListView) findViewById(R.id.listMenu);
        // The drawer items are menuTitles itself, so a clicked position maps straight into
        // onMenuSelected.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1, android.R.id.text1, menuTitles);
        listMenu.setAdapter(adapter);
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuSelected(position);
                closeDrawer();
            }
        });
    }

    // Copies the lesson list into the preferences whenever the stored app name differs.
    private void migrateSettings() {
        String appName = getString(R.string.app_name);
        String oldAppName = settings.getString("app_name", "");
        if (!oldAppName.equals(appName)) {
            // i is 1-based: lesson j is stored as name(j+1) and ayat(j+1), and count ends equal to
            // the number of lessons. With three lessons this writes name1..name3, ayat1..ayat3 and
            // count 3.
            int i = 0;
            for (int j = 0; j < Lessons.titles.length; j++) {
                settings.putString("name" + String.valueOf(++i), Lessons.titles[j]);
                settings.putString("ayat" + String.valueOf(i), Lessons.verseRanges[j]);
            }
            // The app name is written after the loop, so if the copy stops partway it runs again
            // on the next launch.
            settings.putString("app_name", appName);
            settings.putInt("count", i);

        }

    }

    private void openDrawer() {
        // Both drawer helpers check the state first, so they do nothing when the drawer is already
        // open or already closed.
        if (!drawer.isDrawerOpen(drawerView)) {
            drawer.openDrawer(drawerView);
        }
    }

    private void closeDrawer() {
        if (drawer.isDrawerOpen(drawerView)) {
            drawer.closeDrawer(drawerView);
        }
    }

    private void openBookmark(){
        // Unlike openQuran, this resets no static fields, so QuranActivity opens with whatever
        // loadSelection has left in them.
        if (QuranActivity.loadSelection(this)) {
            startActivity(new Intent(this, QuranActivity.class));
        } else {
            Toast.makeText(getApplicationContext(),"No bookmark found!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showSearchDialog() {
        final View alertLayout = getLayoutInflater().inflate(R.layout.dialog_search, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        // The dialog is not cancelable, so it closes only through its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("Search", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                EditText input = (EditText) alertLayout.findViewById(R.id.input_ayat);
                String text = input.getText().toString();

                // Blank input just closes the dialog. Any other text is passed unchanged to
                // QuranActivity as customSelection, with list mode 2.
                if (!text.equals("")) {
                    openQuran(2, text);
                }

                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // This hides the title bar. Window features must be requested before the dialog's content
        // is set, so the call comes before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private void openTajweed(){
        startActivity(new Intent(this, TajweedActivity.class));
    }

    @Override
    public void onBackPressed() {
        // drawer is still null if back is pressed before initDrawer has run. Otherwise an open
        // drawer closes first, and the next back press finishes the activity.
        if (drawer != null && drawer.isDrawerOpen(drawerView)) {
            drawer.closeDrawer(drawerView);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
        initDrawer();
        migrateSettings();
    }

    /**
     * Holds one selectable setting: value is what gets stored, and label is shown in the row and
     * in the toast.
     */
    class Option {
        private int value;
        private String label;

        public Option(int i, String s) {
            value = i;
            label = s;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    private class OptionAdapter extends ArrayAdapter<Option> {
        private int layoutRes;
        private Context context;

        public OptionAdapter(Context context, int layoutRes, List<Option> items) {
            super(context, layoutRes, items);
            this.layoutRes = layoutRes;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Option item = getItem(position);
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RowHolder holder;
            // A row is inflated only when no recycled view is given. Its caption is kept in a
            // RowHolder tag so that reused rows skip findViewById.
            if (convertView == null) {
                convertView = vi.inflate(layoutRes, null);
                holder = new RowHolder();
                holder.caption = (TextView) convertView.findViewById(R.id.caption);
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            holder.caption.setText(item.getLabel());
            return convertView;
        }

        class RowHolder {
            TextView caption;
        }
    }
}
