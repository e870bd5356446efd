/*
 * Reads typed values from the private "session" preferences file, and getPreferences exposes the
 * same file for direct edits, as the tests do for the auto print flag.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session preferences: token, bet limits, auto print and mute flags. clear() logs the user
 * out; the user and lotto sets in AppPreferences stay.
 */
public class PrefHelper {
    private final SharedPreferences preferences;

    public PrefHelper(Context context) {
        this.preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getAccessToken() {
        // An absent token reads as the empty string, not null.
        return preferences.getString("tokenCode", "");
    }

    // Sounds play only while this is false.
    public boolean isMute() {
        return preferences.getBoolean("isMute", false);
    }

    public void clear() {
        // Removes every key at once; apply saves to disk in the background.
        preferences.edit().clear().apply();
    }
}
