/*
 * Covers the user's question bank as reached from the store screen. openFirstSubject() checks the
 * subject grid's done-question count for the first subject, clicks the cell, and builds the bank
 * screen from the captured intent. Each test then works in one of the bank's fragments. The tests
 * page through done questions, redo a question through the redo tab's bridge and check the stored
 * row, and download the wrong-question PDF twice. The second download must store a record with a
 * new path.
 */
package com.valrira.student.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.valrira.student.R;
import com.valrira.student.activity.QuestionBankSActivity;
import com.valrira.student.activity.QuestionStoreActivity;
import com.valrira.student.fragment.DoExerciseFragment;
import com.valrira.student.model.WrongExercisePDFInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.testutil.Looper2;
import com.valrira.student.testutil.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** My question bank from the Mine tab: subjects, review of done questions, redo, wrong-question PDF. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    @Before
    public void login() throws Exception {
        Session.login();
    }

    /** Questions of the subject the user has answered (what the bank holds). */
    private static int doneCount(int subject) {
        // Counts distinct done questions of the subject: the inner loop breaks at the first answer
        // found, so repeated answers to one question add 1.
        int n = 0;
        for (com.google.gson.JsonElement e : Ex.server().store.list("ex_questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject v = Ex.find("ex_videos", "id", q.get("video_id").getAsString());
            if (v.get("subject_id").getAsInt() != subject) continue;
            for (JsonObject a : Ex.where("ex_answers", "user_id", Ex.uid())) {
                if (a.get("question_id").getAsString().equals(q.get("id").getAsString())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** Opens the bank of the first subject from the store screen, as the Mine tab's "my question bank" does. */
    private QuestionBankSActivity openFirstSubject() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuestionStoreActivity store = Robolectric.buildActivity(QuestionStoreActivity.class, new Intent(app, QuestionStoreActivity.class)).setup().get();
        int subjects = Ex.server().store.list("ex_subjects").size();
        // The grid fills once the subjects arrive; waiting until its adapter count equals the
        // store's subject count means the whole list is in.
        Looper2.until(() -> store.gvCourseType.getAdapter().getCount() == subjects, 10000);
        // The seed must hold at least two subjects.
        assertTrue(subjects >= 2);
        int first = store.subjects.get(0).getId();
        // The cell is built through the adapter's getView rather than found in a laid-out grid, so
        // its count text can be read without a layout pass.
        View cell = store.gvCourseType.getAdapter().getView(0, null, store.gvCourseType);
        assertEquals(String.valueOf(doneCount(first)), ((TextView) cell.findViewById(R.id.tv_subject_question_count)).getText().toString());

        // The click's started intent is only recorded by the shadow, so the bank activity is built
        // from that intent here, carrying the same extras.
        store.gvCourseType.performItemClick(cell, 0, 0);
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(QuestionBankSActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first, next.getIntExtra("subject", 0));
        QuestionBankSActivity bank = Robolectric.buildActivity(QuestionBankSActivity.class, next).setup().get();
        Looper2.advance(10);
        return bank;
    }

    private static View fragmentView(QuestionBankSActivity bank, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type, or null when that tab's
        // fragment has not been added; callers assert non-null.
        for (Fragment f : bank.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void reviewDoneQuestionsOfASubject() throws Exception {
        QuestionBankSActivity bank = openFirstSubject();
        int subject = bank.getIntent().getIntExtra("subject", 0);
        int total = doneCount(subject);
        assertTrue("seed user has done questions of the subject", total >= 2);

        View look = bank.getSupportFragmentManager().getFragments().get(0).getView();
        WebView web = look.findViewById(R.id.webview_content);
        // The review tab first loads the bundled look page; the first question only reaches it
        // after the page-finished step.
        assertEquals("file:///android_asset/questionWeb/lookExercise.html", Ex.lastUrl(web));
        Ex.pageFinished(web);
        TextView progress = look.findViewById(R.id.tv_exercise_progress);
        Looper2.until(() -> progress.getText().length() > 0, 10000);
        assertEquals("1/" + total, progress.getText().toString());
        // the page gets the question with its right answer, then the user's last answer
        String js = Ex.lastUrl(web);
        assertTrue(js, js.startsWith("javascript: setContent("));
        // The download label covers at most the first ten done questions: with 7 done it reads "1
        // - 7", with 25 it reads "1 - 10".
        assertEquals("下载习题 1 - " + Math.min(10, total), ((TextView) bank.findViewById(R.id.tv_download)).getText().toString());

        look.findViewById(R.id.btn_next).performClick();
        assertEquals("2/" + total, progress.getText().toString());
        // Two presses back from question 2: the first moves to 1, and the second stays at 1 and
        // shows a toast.
        look.findViewById(R.id.btn_last).performClick();
        look.findViewById(R.id.btn_last).performClick();
        assertEquals("1/" + total, progress.getText().toString());
        assertEquals("当前已是第一题", Ex.toast());
    }

    @Test
    public void redoAQuestionStoresTheNewAnswer() throws Exception {
        QuestionBankSActivity bank = openFirstSubject();
        RadioGroup tabs = bank.findViewById(R.id.radioGroup_questionbank_choose);
        // The label is checked first, so index 1 is known to be the redo tab before it is
        // selected.
        assertEquals("重新练习", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        Looper2.advance(10);
        View redo = fragmentView(bank, DoExerciseFragment.class);
        assertNotNull("redo tab shown", redo);
        WebView web = redo.findViewById(R.id.webview_content);
        Ex.pageFinished(web);
        TextView progress = redo.findViewById(R.id.tv_exercise_progress);
        Looper2.until(() -> progress.getText().length() > 0, 10000);

        int before = Ex.where("ex_answers", "user_id", Ex.uid()).size();
        Object page = Ex.bridge(web, "android");
        // The redo bridge's class is not imported here, so confirmClick is looked up and invoked
        // by reflection.
        Method confirm = page.getClass().getMethod("confirmClick", String.class);
        // "A" is submitted whatever the right answer is, since only the storing of the answer is
        // checked, not its rightness.
        confirm.invoke(page, "A");
        Looper2.until(() -> Ex.where("ex_answers", "user_id", Ex.uid()).size() == before + 1, 10000);
        // The new row is read at index before, which relies on it following the user's older rows
        // in the returned list.
        JsonObject stored = Ex.where("ex_answers", "user_id", Ex.uid()).get(before);
        assertEquals("A", stored.get("answer").getAsString());
        // An answer made from the redo tab must be stored with source "review".
        assertEquals("review", stored.get("source").getAsString());
        assertTrue(Ex.lastUrl(web).startsWith("javascript: showResult('"));
    }

    @Test
    public void downloadWrongQuestionsPdfIsStoredLocally() throws Exception {
        QuestionBankSActivity bank = openFirstSubject();
        int subject = bank.getIntent().getIntExtra("subject", 0);
        // Storage permissions are granted before the download so that the file can be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DBManager db = new DBManager(bank);
        bank.findViewById(R.id.tv_download).performClick();
        // The record is looked up with the same arguments, subject, -1 and 1, throughout this
        // test.
        Looper2.until(() -> db.getWrongExercisePDF(subject, -1, 1) != null, 10000);
        WrongExercisePDFInfo info = db.getWrongExercisePDF(subject, -1, 1);
        File pdf = new File(info.getPath());
        assertTrue(pdf.isFile());
        // ISO-8859-1 maps each byte to one char, so the "%PDF" header check works on binary
        // content.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertEquals("下载成功~", Ex.toast());

        // the same page again replaces the stored record
        bank.findViewById(R.id.tv_download).performClick();
        Looper2.until(() -> db.getWrongExercisePDF(subject, -1, 1) != null && !db.getWrongExercisePDF(subject, -1, 1).getPath().equals(info.getPath()), 10000);
    }
}
