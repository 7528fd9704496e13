/*
 * Keeps the ActivityController of every screen a test opens, so closeAll can pause, stop and
 * destroy them in the order they were opened. next() chains screens by reading the intent that the
 * previous screen started and opening it through open(), so chained screens are tracked too. It
 * also finds rows of a PullLoadMoreRecyclerView by adapter position, and entries of the latest
 * popup by their text.
 */
package com.example.kstxservice.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Opens the screens a test goes through (closing them after it) and finds rows, menus and popups in them. */
final class Screens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screen that {@code from} started last, opened with its intent. */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing was started, intent is null and this line throws a NullPointerException
        // rather than failing the assertion.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    int count(Activity a, int listId) {
        // The count comes from the adapter, so it includes rows that are not laid out.
        return recycler(a, listId).getAdapter().getItemCount();
    }

    View item(Activity a, int listId, int position) {
        RecyclerView rv = recycler(a, listId);
        // A fixed 720 by 1280 measure and layout creates view holders for the rows that fit; a
        // position outside that area has no holder, and the null then makes the next line throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView recycler(Activity a, int listId) {
        return ((PullLoadMoreRecyclerView) a.findViewById(listId)).getRecyclerView();
    }

    /** Taps an entry of the bottom menu (BottomMenuListPopupWindow) shown last. */
    void menu(String title) {
        // Each row is built again from the adapter with no recycled view, and the first row whose
        // item text matches exactly is clicked.
        ListView list = popup().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView item = list.getAdapter().getView(i, null, list).findViewById(R.id.item);
            if (title.equals(item.getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Taps the view showing {@code text} in the popup window shown last. */
    void popupText(String text) {
        if (!clickText(popup(), text)) throw new AssertionError("no popup entry " + text);
    }

    private static View popup() {
        // Throws a NullPointerException when no popup window has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static boolean clickText(View v, String text) {
        // performClick() || true reports a match whether or not a listener handled the tap; the
        // depth-first search stops at the first matching view.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick() || true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
