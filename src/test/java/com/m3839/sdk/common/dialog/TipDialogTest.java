/*
 * Shows TipDialog and NetworkBadDialog on a Robolectric activity and reads their views back by id.
 * After each show or click, the main looper is idled so fragment transactions and click handlers
 * finish before the asserts. One test checks that confirm with no listener still closes and
 * removes the dialog, and that dismiss on a dialog never shown does not throw. The other checks
 * that the network dialog puts the code in brackets at the end, uses the exit label and cannot be
 * cancelled.
 */
package com.m3839.sdk.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(AbstractDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmWithoutListenerDismissesAndDismissBeforeShowIsSafe() {
        // Must not throw even though this dialog was never shown or added.
        new TipDialog().dismiss();

        AbstractDialog dialog = new TipDialog().setContent("Session expired").setConfirm("Close");
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Session expired", text(dialog, R.id.content_txt));
        // With only a confirm label set, the cancel view must be GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_txt).getVisibility());
        dialog.findViewById(R.id.confirm_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void networkBadDialogShowsTheCodeAndCannotBeCancelled() {
        CommonMananger.getInstance().setContext(activity);
        NetworkBadDialog dialog = new NetworkBadDialog();
        dialog.show(activity, 504);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(dialog, R.id.content_txt).endsWith("(504)"));
        assertEquals(activity.getString(R.string.hykb_common_exit), text(dialog, R.id.confirm_txt));
        assertFalse(dialog.isCancelable());
    }
}
