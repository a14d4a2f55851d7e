/*
 * Decides whether to show a rate-the-app dialog, using a private "apprater" preferences file to
 * count launches and store the first launch time. Each call that passes the guard adds one to the
 * stored counter. From the third counted launch on, it builds the dialog from a custom layout with
 * rate-now and later buttons, shows it, and resets the counter. All preference writes go through
 * one editor and are committed together at the end.
 */
package com.jaldeno.dictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

public final class AppRater {

    /**
     * Process-wide flag. It is set after the first call that gets past the guard, so later calls
     * in the same process return at once and count no launch.
     */
    private static boolean rateDialogShown = false;

    public static void showRateDialog(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // A true dontshowagain value stops all counting and showing for good.
        if (prefs.getBoolean("dontshowagain", false) || rateDialogShown) {
            return;
        }

        final SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        final long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first-launch time exists yet, so the current time is recorded once.
        if (date_firstLaunch.longValue() == 0L) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Example: a stored count of 2 becomes 3, so the dialog shows and the counter is put back
        // to 0. The delay added to the first launch time is 0, so the time check passes unless the
        // clock is set earlier than that time.
        if (launch_count >= 3) {
            if (System.currentTimeMillis() >= date_firstLaunch + 0) {
                final String pkg = context.getPackageName();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(LayoutIds.rateDialog, null);
                builder.setView(layout);

                builder.setMessage(R.string.RateMsg);
                // The rate-now handler receives the same editor and the package name.
                builder.setPositiveButton(context.getString(R.string.RateNow), new RateNowListener(editor, context, pkg));
                builder.setNegativeButton(context.getString(R.string.RateLater), null);
                builder.show();
                editor.putLong("launch_count", 0);
            }
        }
        // The counter, the first-launch time and any reset are written here in one commit, whether
        // or not a dialog was shown.
        editor.commit();
        rateDialogShown = true;
    }
}
