package com.m3839.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.m3839.sdk.common.http.loader.HttpLoader;
import com.m3839.sdk.review.CountdownManager;
import com.m3839.sdk.review.ReviewManager;
import com.m3839.sdk.user.UserManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, as the SDK's callbacks arrive there. */
public final class Idle {

    private Idle() {
    }

    /**
     * Fails after 10 s of wall time. The 5 ms sleep between drains lets worker threads post their
     * answers to the main looper.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The same, moving the main looper's clock on 100 ms a step, for the SDK's timed work (polls). */
    public static void advanceUntil(BooleanSupplier condition) {
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Lets the SDK's requests in flight end and their answers run, so that none outlives a test. */
    public static void settle() {
        // Done when the main looper has nothing due and no thread is inside HttpLoader. The
        // class-name prefix also matches its nested and anonymous classes.
        until(() -> shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.stream(t.getStackTrace())
                        .anyMatch(f -> f.getClassName().startsWith(HttpLoader.class.getName()))));
    }

    /**
     * Waits for the dialog that the anti-addiction session's first heartbeat shows, moves 15 s on
     * through the user-status polls, and checks that the session and the polls still run.
     */
    public static void antiRunsThroughStatusPolls() {
        ReviewManager anti = ReviewManager.getInstance();
        until(() -> anti.antiDialog != null && anti.antiDialog.isShowing());
        // This is the looper's clock, which advanceUntil moves 100 ms per step, so about 150 steps
        // pass here.
        long end = SystemClock.uptimeMillis() + 15_000;
        advanceUntil(() -> SystemClock.uptimeMillis() >= end);
        assertTrue(anti.antiDialog != null && CountdownManager.getInstance().started);
        UserManager polls = UserManager.getInstance();
        // A pending pollTask shows that the last status answer renewed the chain rather than
        // ending it.
        assertTrue(polls.handler.hasCallbacks(polls.pollTask));
    }
}
