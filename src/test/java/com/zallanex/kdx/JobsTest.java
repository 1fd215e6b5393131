/*
 * Drives the Jobs menu screen through its post, view and remove buttons and checks each against
 * the server and the toasts. jobScreen opens the menu, taps a button and waits for the expected
 * fragment. rowOf finds a row by its title among the recycler's attached child views. Other tests
 * post jobs straight to the server, check validation, remove a job, leave while a post is in
 * flight, and load the list with the network cut off.
 */
package com.zallanex.kdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zallanex.kdx.Activity.MainActivity;
import com.zallanex.kdx.Fragment.Remove_job_Fragment;
import com.zallanex.kdx.Fragment.View_job_details;
import com.zallanex.kdx.Fragment.post_job_fragment;
import com.zallanex.kdx.Fragment.remove_post_view_job;
import com.zallanex.kdx.Fragment.view_job_fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13, 14 and 15: posting, viewing and removing jobs. */
public class JobsTest extends AppTest {

    /**
     * Opening the Jobs menu item each time returns to its button screen, whichever screen was
     * showing before.
     */
    static <T extends android.app.Fragment> View jobScreen(MainActivity main, int button, Class<T> type) throws Exception {
        open(main, R.id.menu_jobs, remove_post_view_job.class).getView().findViewById(button).performClick();
        return shown(main, type).getView();
    }

    /**
     * Only attached child views are searched, so a row scrolled out of view is not found and the
     * method throws.
     */
    static int rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString().equals(title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void postsAJobThatListsAsMine() throws Exception {
        MainActivity main = startMain();
        View form = jobScreen(main, R.id.post_btn, post_job_fragment.class);
        ((EditText) form.findViewById(R.id.jobdesc)).setText("Forklift driver");
        ((EditText) form.findViewById(R.id.compname)).setText("Acme");
        ((EditText) form.findViewById(R.id.compcontact)).setText("5550300");
        // Three of the four fields are filled, so validation must reject the form.
        form.findViewById(R.id.sbmit_btn).performClick();
        assertEquals("please fill all feilds", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.job_benefit)).setText("Lunch");
        form.findViewById(R.id.sbmit_btn).performClick();
        // A successful post returns to the Jobs button screen before the toast is checked.
        shown(main, remove_post_view_job.class);
        assertEquals("You Have Successfully Posted a Job", ShadowToast.getTextOfLatestToast());
        View mine = jobScreen(main, R.id.remove_btn, Remove_job_Fragment.class);
        rowOf(rows(mine, R.id.jobview_recycler, 1), "Forklift driver");
    }

    @Test
    public void viewsAJobsDetails() throws Exception {
        // The job is posted straight to the server under customer 1, so its details include that
        // customer's stored name and email.
        post("post_job", "job_description", "Warehouse clerk", "company_name", "Beta Ltd", "company_contact", "5550400",
                "job_benefits", "Bonus", "job_id", "job_1", "customer_id", "1");
        MainActivity main = startMain();
        RecyclerView jobs = rows(jobScreen(main, R.id.viewpost_btn, view_job_fragment.class), R.id.jobview_recycler, 1);
        jobs.getChildAt(rowOf(jobs, "Warehouse clerk")).performClick();
        View details = shown(main, View_job_details.class).getView();
        assertEquals("Warehouse clerk", text(details, R.id.view_job_desc));
        assertEquals("Beta Ltd", text(details, R.id.view_comp_name));
        assertEquals("5550400", text(details, R.id.view_company_con));
        assertEquals("Dana Evans", text(details, R.id.view_name));
        assertEquals("dana@example.com", text(details, R.id.view_email));
    }

    @Test
    public void removesMyJob() throws Exception {
        // The signed-in customer matches the job's customer_id, so the job appears under remove.
        customer("2");
        post("post_job", "job_description", "Night guard", "company_name", "Gamma", "company_contact", "5550500",
                "job_benefits", "Uniform", "job_id", "job_2", "customer_id", "2");
        MainActivity main = startMain();
        RecyclerView mine = rows(jobScreen(main, R.id.remove_btn, Remove_job_Fragment.class), R.id.jobview_recycler, 1);
        mine.getChildAt(0).findViewById(R.id.row_remove).performClick();
        // Removing the row has to empty both the adapter and the server's list for customer 2.
        waitFor(() -> mine.getAdapter().getItemCount() == 0);
        assertEquals("[]", post("get_customer_job", "customer_id", "2"));
    }

    @Test
    public void leavingWhileTheJobIsPostedGivesTouchBack() throws Exception {
        MainActivity main = startMain();
        View form = jobScreen(main, R.id.post_btn, post_job_fragment.class);
        for (int field : new int[]{R.id.jobdesc, R.id.compname, R.id.compcontact, R.id.job_benefit}) {
            ((EditText) form.findViewById(field)).setText("Courier");
        }
        // The submit request is held on a stopped queue until the form has left. Its reply then
        // reaches a detached fragment.
        sendAndLeave(main, R.id.sbmit_btn);
        // This waits until the server actually holds the job, so the reply has been handled.
        waitFor(() -> post("get_job").contains("Courier"));
        runFor(1000);
        // No touch-blocking flag may stay on the window after the reply reaches the screen that
        // was left.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void aFailedLoadOfTheJobsHidesTheSpinnerAndSaysWhy() throws Exception {
        MainActivity main = startMain();
        // The original proxy selector comes back when the block closes, before the toast check.
        try (AutoCloseable offline = serverUnreachable()) {
            View jobs = jobScreen(main, R.id.viewpost_btn, view_job_fragment.class);
            waitFor(() -> jobs.findViewById(R.id.avi_viewjob).getVisibility() == View.GONE);
        }
        // The toast shows Volley's error message, which names the connection failure.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
    }
}
