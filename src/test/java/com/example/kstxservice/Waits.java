/*
 * Polls a condition while draining the main looper, so callbacks that request threads post back
 * there have run before each check.
 */
package com.example.kstxservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: the app's requests answer on other threads. */
public final class Waits {
    private Waits() {
    }

    public static boolean until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper is idled before every check, so the latest posted callback counts. The
            // method returns false once timeoutMs has passed, or at once on interrupt, with the
            // interrupt flag set again.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
