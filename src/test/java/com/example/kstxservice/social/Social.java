/*
 * Static helpers shared by the social tests. They register users, make one of them the logged-in
 * user, seed stories into the store, and build activities from an Intent or from string extras.
 * The list helpers measure and lay out the RecyclerView before each read, so that bound view
 * holders exist for row and rows to find.
 */
package com.example.kstxservice.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Steps of the social tests: two users taking turns on the phone, their works, screens and list rows. */
final class Social {
    private Social() {
    }

    static JSONObject user(String phone, String nickname) {
        // Every user registers with the same password.
        return Users.register(phone, nickname, "123456");
    }

    /** The user on the phone, as the login keeps it. */
    static void as(JSONObject user) {
        // Copies the user JSON into a UserEntity and saves it through DataCache; screens built
        // afterwards run as this user.
        DataCache.setAndSaveUser(JSON.parseObject(user.toJSONString(), UserEntity.class), RuntimeEnvironment.getApplication());
    }

    static String id(JSONObject user) {
        return user.getString("sys_account_id");
    }

    /** A story of the owner as the story area keeps it (shared_flg "1" public). */
    static String story(JSONObject owner, String title, String sharedFlg) {
        JSONObject row = new JSONObject();
        row.put("account_id", id(owner));
        row.put("timeline_event_title", title);
        row.put("shared_flg", sharedFlg);
        // Returns the timeline_event_id found on the row that insert returns.
        return Backend.start().store().insert("story", "timeline_event_id", row).getString("timeline_event_id");
    }

    static <T extends Activity> T start(Class<T> c, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras are read as key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return start(c, intent);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static RecyclerView list(Activity a, int id) {
        View v = a.findViewById(id);
        RecyclerView rv = v instanceof PullLoadMoreRecyclerView ? ((PullLoadMoreRecyclerView) v).getRecyclerView() : (RecyclerView) v;
        // A fixed 720 by 4000 exact size; the tall height lets many rows be bound at once, so row
        // finds holders beyond a phone-sized screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    static int rows(Activity a, int id) {
        return list(a, id).getAdapter().getItemCount();
    }

    static View row(Activity a, int id, int position) {
        // findViewHolderForAdapterPosition gives null for a position that was not laid out, so
        // this then throws a NullPointerException.
        return list(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean until(BooleanSupplier condition) {
        // Every wait in the social tests polls for at most 10000 ms.
        return Waits.until(condition, 10000);
    }

    static boolean toast(String text) {
        // Only the latest toast is compared.
        return until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
