/*
 * Opens CustomerServiceDialog over LoginMemory prefs that hold a QQ number and one question per
 * group. The tests read the RecyclerView's child texts to check the QQ line, the three collapsed
 * groups, expanding and collapsing, and the back button closing the dialog. rows() idles the main
 * looper before reading, so adapter changes from a tap are laid out before the next check.
 */
package com.dalverex.Jp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverex.Jp.utils.MResource;
import com.dalverex.Jp.utils.dalverexUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceDialogTest {
    private Activity activity;
    private Dialog dialog;
    private RecyclerView recycler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dalverexUtil.uInitialize(activity);
        // One question per group: account gives Q1, pay gives P1 and game gives G1. commit writes
        // them synchronously, before the dialog reads them.
        activity.getSharedPreferences("LoginMemory", Context.MODE_PRIVATE).edit()
                .putString("qq", "12345").putString("account", "Q1").putString("pay", "P1").putString("game", "G1").commit();
    }

    private void open() {
        new CustomerServiceDialog(activity);
        dialog = ShadowDialog.getLatestDialog();
        recycler = dialog.findViewById(MResource.getIdByName(activity, "id", "Recycler_view"));
        rows();
    }

    /**
     * Reads only laid-out children, which here are all rows, since at most five are ever shown.
     */
    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Flushes pending layout first, so the child at this index is the current row and not a stale
     * view.
     */
    private void tap(int row) {
        rows();
        recycler.getChildAt(row).performClick();
    }

    @Test
    public void showsQqAndGroupsAndTogglesQuestionThenBackCloses() {
        open();
        TextView qq = dialog.findViewById(MResource.getIdByName(activity, "id", "tv_kefu"));
        assertEquals("客服QQ:12345", qq.getText().toString());
        assertEquals(Arrays.asList("账号问题", "充值问题", "游戏问题"), rows());
        // Expanding the first group inserts Q1 directly below it; the second tap removes it again.
        tap(0);
        assertEquals(Arrays.asList("账号问题", "Q1", "充值问题", "游戏问题"), rows());
        tap(0);
        assertEquals(Arrays.asList("账号问题", "充值问题", "游戏问题"), rows());
        dialog.findViewById(MResource.getIdByName(activity, "id", "img_back")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void groupsExpandIndependentlyAfterRowsShift() {
        // The same dialog under a wide landscape configuration.
        RuntimeEnvironment.setQualifiers("w900dp-h600dp-land");
        open();
        assertTrue(dialog.isShowing());
        // Once P1 is inserted after the second group, the game group moves from row 2 to row 3, so
        // tap(3) expands it.
        tap(1);
        tap(3);
        assertEquals(Arrays.asList("账号问题", "充值问题", "P1", "游戏问题", "G1"), rows());
        // Collapsing the second group moves the game group back to row 2, so tap(2) reaches it.
        // This works because the adapter reports the row at tap time and the group's own index.
        tap(1);
        assertEquals(Arrays.asList("账号问题", "充值问题", "游戏问题", "G1"), rows());
        tap(2);
        assertEquals(Arrays.asList("账号问题", "充值问题", "游戏问题"), rows());
    }
}
