/*
 * Hosts each of two older question fragments in a bare FragmentActivity, with the first seeded
 * subject as the "subject" argument. Each must show a counter of "1/N", where N is the number of
 * that subject's questions the logged-in user has answered at least once, as counted by done().
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.fragment.DoQuestionFragment;
import com.valrira.student.fragment.LookQuestionFragment;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older native question-bank fragments (no screen hosts them now) still list a subject's done questions. */
@RunWith(RobolectricTestRunner.class)
public class OldQuestionFragmentsTest {
    private int subject;

    @Before
    public void login() throws Exception {
        Session.login();
        // The first subject in the store is used; done() and the fragments' arguments both read
        // this field.
        subject = Ex.server().store.list("ex_subjects").get(0).getAsJsonObject().get("id").getAsInt();
    }

    private int done() {
        // Counts distinct questions, not answers: the inner loop breaks at the first match, so a
        // question answered three times counts once. Questions whose video belongs to another
        // subject are skipped.
        int n = 0;
        for (JsonElement e : Ex.server().store.list("ex_questions")) {
            JsonObject q = e.getAsJsonObject();
            if (Ex.find("ex_videos", "id", q.get("video_id").getAsString()).get("subject_id").getAsInt() != subject) continue;
            for (JsonObject a : Ex.where("ex_answers", "user_id", Ex.uid())) {
                if (a.get("question_id").getAsString().equals(q.get("id").getAsString())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private TextView host(Fragment f, int numberId) throws Exception {
        Bundle args = new Bundle();
        args.putInt("subject", subject);
        // The arguments are set before the fragment is added, since the fragment reads the subject
        // once it is attached.
        f.setArguments(args);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        TextView number = f.getView().findViewById(numberId);
        // Waits until the first question is numbered, then advances 100 ms more so that later
        // queued updates also run before the caller reads the text.
        Looper2.until(() -> number.getText().toString().startsWith("1/"), 10000);
        Looper2.advance(100);
        return number;
    }

    @Test
    public void lookQuestionListsTheDoneQuestions() throws Exception {
        assertEquals("1/" + done(), host(new LookQuestionFragment(), R.id.textView_lookquestion_questionNum).getText().toString());
    }

    @Test
    public void doQuestionListsTheDoneQuestions() throws Exception {
        assertEquals("1/" + done(), host(new DoQuestionFragment(), R.id.textView_doquestion_questionNum).getText().toString());
    }
}
