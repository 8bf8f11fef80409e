package com.zalsaro.abc.alqurankids;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.sounds.SoundServer;

/**
 * The host's part, as the launcher does it: starts the stand-in sound server, points the
 * "sound_url" setting at it and builds MainActivity through its lifecycle.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static SoundServer server;

    public static MainActivity launch() throws Exception {
        if (server == null) {
            server = new SoundServer();
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sound_url", server.getBaseUrl()).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu1).getParent();
        StringBuilder screen = new StringBuilder(main.getString(R.string.app_name) + ":");
        for (int i = 0; i < menu.getChildCount(); i++) {
            screen.append(" [").append(((TextView) menu.getChildAt(i)).getText()).append("]");
        }
        System.out.println(screen);
    }
}
