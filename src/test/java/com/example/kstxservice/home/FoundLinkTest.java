/*
 * Checks that the found-links fragment, hosted alone, points its WebView at the address that the
 * backend's find call returns.
 */
package com.example.kstxservice.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.foundfragment.FoundLinkFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class FoundLinkTest {

    /** No host in the app: the found-links page loads the address that /appfind/find gives. */
    @Test
    public void loadsTheFoundAddress() {
        Users.reset();
        // A bare FragmentActivity hosts the fragment, so no other app screen runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FoundLinkFragmentActivity page = new FoundLinkFragmentActivity();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WebView web = page.getView().findViewById(R.id.found_web);
        // The address arrives through an asynchronous request, so the test polls the WebView
        // shadow's last loaded URL.
        assertTrue(Waits.until(() -> "http://www.app-host.example/web/find/index.html".equals(shadowOf(web).getLastLoadedUrl()), 10000));
    }
}
