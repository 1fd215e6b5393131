/*
 * Places an order, adds an incoming chat message on the server, then opens the order's products
 * and checks the unread badge. It then reads and answers in the chat, checking each message's
 * side, the server's counts and that polling starts no threads. Last, it leaves the chat and
 * confirms that a later message stays unread.
 */
package com.zallanex.kdx;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallanex.kdx.Activity.MainActivity;
import com.zallanex.kdx.Fragment.Que_AnsFragment;
import com.zallanex.kdx.Fragment.remove_post_view_job;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 10: chatting about an order. */
public class ChatTest extends AppTest {

    /**
     * Builds the row view for a position through the adapter and keeps only the horizontal gravity
     * bits. The assertions expect START for the other sender's messages and END for the customer's
     * own.
     */
    static int side(ListView messages, int position) {
        LinearLayout row = (LinearLayout) messages.getAdapter().getView(position, null, messages);
        return row.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void chatsAboutAnOrder() throws Exception {
        customer("10");
        String orderId = placeOrder("10", "JOB-10", "0");
        // The message is sent from sender 77 before the app starts, so it is unread when the
        // products screen first polls.
        post("addChat", "sender_id", "77", "order_id", orderId, "msg", "Is blue fine?");
        MainActivity main = startMain();
        View products = openProducts(main, R.id.current_recycler).getView();
        waitFor(() -> products.findViewById(R.id.badge_notification_1).getVisibility() == View.VISIBLE);

        products.findViewById(R.id.view_que).performClick();
        View chat = shown(main, Que_AnsFragment.class).getView();
        ListView messages = chat.findViewById(R.id.messages_view);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        assertEquals(Gravity.START, side(messages, 0));

        // This first tap comes while the box is still empty, before any text is typed.
        chat.findViewById(R.id.imgbtn).performClick();
        ((EditText) chat.findViewById(R.id.message)).setText("Yes, blue");
        chat.findViewById(R.id.imgbtn).performClick();
        waitFor(() -> messages.getAdapter().getCount() == 2);
        assertEquals("Your Answer Is Send", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.END, side(messages, 1));
        // Asked as a third sender (99), the count covers both messages in the order.
        assertEquals("{\"error\":false,\"count\":\"2\"}", post("getChatCount", "order_id", orderId, "sender_id", "99"));
        assertPollingStartsNoThreads();

        // Leaving for Jobs detaches the chat, and the second incoming message is posted only after
        // a second has passed.
        open(main, R.id.menu_jobs, remove_post_view_job.class);
        runFor(1000);
        post("addChat", "sender_id", "77", "order_id", orderId, "msg", "Thanks");
        runFor(3000);
        // The chat left behind no longer reads, so the new message stays unread.
        assertEquals("{\"error\":false,\"count\":\"1\"}", post("getChatCount", "order_id", orderId, "sender_id", "10"));
    }
}
