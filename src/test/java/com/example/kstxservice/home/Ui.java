/*
 * Static helpers for the home tests: a depth-first search of a view tree for a TextView by its
 * exact text, a tap that drains the main looper afterwards, and reads of the activities the
 * application was asked to start.
 */
package com.example.kstxservice.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

/** What a user sees and taps on the home screens: views by their text, taps, the screen started next. */
final class Ui {
    private Ui() {
    }

    static View text(Activity a, String text) {
        // Searching from the decor view covers the whole window, not only the content view.
        return text(a.getWindow().getDecorView(), text);
    }

    static View text(View v, String text) {
        // The match is exact equality of the whole text, not a substring; the search is pre-order
        // in child order, so the first match wins, and null comes back when nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap: handled by the view, or the nearest parent that takes taps. */
    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor is clickable, the loop stops at the root view and performClick is still
        // called on it.
        v.performClick();
        // Idling runs the main-thread tasks the tap posted, so their effects are visible when
        // click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen started last, taken off the list (null if none). */
    static Intent next() {
        // Each call removes the intent it returns, so two calls give two different starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextName() {
        Intent i = next();
        return i == null ? null : i.getComponent().getClassName();
    }
}
