/*
 * Robolectric tests for MedalActivity's basic and special grids and its detail dialog. lit counts
 * the grid rows whose iv_medal is enabled, which is how an owned medal is shown, and medals counts
 * credits_medals records of one kind; together they let the tests check grid sizes and the shown
 * counts against the store. Credits are set before each start because ownership of medal id 3
 * depends on them.
 */
package com.valrira.student.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.MedalActivity;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Medals: basic and special grids, owned ones lit, the counts, a medal's detail. */
@RunWith(RobolectricTestRunner.class)
public class MedalTest {

    @Before
    public void signIn() throws Exception {
        Session.login();
    }

    /**
     * Covers every adapter position, so the result is the number of owned medals in that grid, the
     * figure its count label must show.
     */
    private static int lit(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (((ImageView) Cr.row(rv, i).findViewById(R.id.iv_medal)).isEnabled()) n++;
        }
        return n;
    }

    private static long medals(String kind) {
        return Cr.where("credits_medals", "kind", kind).size();
    }

    @Test
    public void showsBothGridsWithTheOwnedMedalsLitAndCounted() throws Exception {
        Cr.setCredits(500); // "积分达人" (id 3) needs 100
        MedalActivity a = Cr.start(MedalActivity.class, null);
        // The condition holds once the basic grid has one row per basic medal in the store.
        Cr.until(() -> a.rvBase.getAdapter().getItemCount() == medals("basic"));
        assertEquals(medals("special"), a.rvSpecial.getAdapter().getItemCount());
        assertEquals("(已获得" + lit(a.rvBase) + "枚)", Cr.text(a.tvBasicNum));
        assertEquals("(已获得" + lit(a.rvSpecial) + "枚)", Cr.text(a.tvSpecialNum));
        // Row 3 of the basic grid is expected to be medal id 3, the credits medal.
        assertTrue(((ImageView) Cr.row(a.rvBase, 3).findViewById(R.id.iv_medal)).isEnabled());

        // fewer credits: that medal goes out on the next visit
        Cr.setCredits(50);
        // A fresh start is needed to see the lower balance, since the old screen keeps its first
        // load.
        MedalActivity b = Cr.start(MedalActivity.class, null);
        Cr.until(() -> b.rvBase.getAdapter().getItemCount() == medals("basic"));
        assertFalse(((ImageView) Cr.row(b.rvBase, 3).findViewById(R.id.iv_medal)).isEnabled());
        assertEquals("(已获得" + lit(b.rvBase) + "枚)", Cr.text(b.tvBasicNum));
    }

    @Test
    public void tappingAMedalShowsItsDetail() throws Exception {
        Cr.setCredits(500);
        MedalActivity a = Cr.start(MedalActivity.class, null);
        Cr.until(() -> a.rvBase.getAdapter().getItemCount() == medals("basic"));
        JsonObject m = Cr.find("credits_medals", "id", "3");
        // Position 3 is the same medal as id 3, which is why m is read for the name and
        // description checks.
        Cr.tap(a.rvBase, 3);
        Dialog d = Cr.dialog();
        assertTrue(d.isShowing());
        assertEquals(m.get("name").getAsString(), Cr.text(d.findViewById(R.id.tv_name)));
        assertEquals(m.get("desc").getAsString(), Cr.text(d.findViewById(R.id.tv_medal_des)));
        assertTrue(d.findViewById(R.id.iv_medal).isEnabled());
        // The shine background shows only for an owned medal, and clicking it must close the
        // dialog.
        View shine = d.findViewById(R.id.iv_show_bg);
        assertTrue(Cr.shown(shine));
        shine.performClick();
        assertFalse(d.isShowing());

        // one not owned: 百题斩 needs 100 answers
        Cr.tap(a.rvSpecial, 8 - (int) medals("basic"));
        // The tap above selects overall position 8 by subtracting the basic count: with 6 basic
        // medals it is special row 2.
        Dialog d2 = Cr.dialog();
        assertEquals("百题斩", Cr.text(d2.findViewById(R.id.tv_name)));
        assertFalse(d2.findViewById(R.id.iv_medal).isEnabled());
        assertFalse(Cr.shown(d2.findViewById(R.id.iv_show_bg)));
    }
}
