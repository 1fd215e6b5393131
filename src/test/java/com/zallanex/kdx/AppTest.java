package com.zallanex.kdx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.RequestQueue;
import com.zallanex.kdx.Activity.MainActivity;
import com.zallanex.kdx.Custom.AppRequestQueue;
import com.zallanex.kdx.Fragment.MyOrder;
import com.zallanex.kdx.Fragment.ProductFragment;
import com.zallanex.kdx.Fragment.ViewCurrentOrder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the server stand-in (stubs/server/Server.java), which the
 * first test class of the JVM starts on a free port; Config reads its URL from "kdx.server".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("kdx.server") != null) {
            return;
        }
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("kdx.server", line.substring(line.indexOf("http")));
    }

    /** Posts a form to the stand-in, as the shop or another user would, and returns its answer. */
    static String post(String call, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("kdx.server") + call).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A new pending order of the customer, placed on the server; returns its id. */
    static String placeOrder(String customerId, String job, String delivery) throws Exception {
        String answer = post("customer_detail", "customer_id", customerId, "customer_name", "Dana Evans", "phone", "5550111",
                "job_po", job, "delivery", delivery, "address", delivery.equals("1") ? "1 Main St" : "",
                "date", "12/17/2026 10:00:00", "duedate", "12/30/2026 09:00:00", "instruction", "none");
        return answer.replaceAll(".*\"order_id\":\"([^\"]*)\".*", "$1");
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Runs the main looper (Volley's answers, layout) until the condition holds, for 10 s at most. */
    static void waitFor(Check condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Lets the app run (its looper and its requests) for the given real time. */
    static void runFor(long millis) throws Exception {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > until);
    }

    /** Until closed, the server is out of reach: every connection goes to a port where nothing listens. */
    static AutoCloseable serverUnreachable() throws IOException {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort));
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(nowhere);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return () -> ProxySelector.setDefault(direct);
    }

    /** Taps the screen's button, then goes back before its request goes out: the reply comes to the screen left. */
    static void sendAndLeave(MainActivity main, int button) throws Exception {
        Fragment form = main.getFragmentManager().findFragmentById(R.id.container);
        RequestQueue queue = AppRequestQueue.get(main);
        runFor(500); // earlier requests finish, so the stopped queue holds the new one
        queue.stop();
        try {
            form.getView().findViewById(button).performClick();
            main.getFragmentManager().popBackStackImmediate();
            waitFor(() -> form.getActivity() == null);
        } finally {
            queue.start();
        }
    }

    /** Ten seconds of a screen's polling start no threads: its requests share one queue. */
    static void assertPollingStartsNoThreads() {
        int threads = Thread.activeCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(Thread.activeCount() < threads + 5);
    }

    /** Stores the signed-in customer's id where the app reads it. */
    static void customer(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AndroidPref", 0).edit().putString("id", id).commit();
    }

    /** The product's row on the server, added to the order; returns the product's id. */
    static String addProduct(String orderId, String product) throws Exception {
        post("add_product", "customer_id", orderId, "product", product, "size", "M", "quantity", "2", "color", "Red");
        String products = post("getCustomerOrderDetail", "customer_id", orderId);
        return new JSONArray(products).getJSONObject(0).getString("id");
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Activity activity, Class<T> type) throws Exception {
        waitFor(() -> {
            activity.getFragmentManager().executePendingTransactions();
            return type.isInstance(activity.getFragmentManager().findFragmentById(R.id.container));
        });
        return (T) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens a menu item of MainActivity and returns the screen it shows. */
    static <T extends Fragment> T open(MainActivity main, int menuItem, Class<T> type) throws Exception {
        shadowOf(main).clickMenuItem(menuItem);
        return shown(main, type);
    }

    /** The recycler of a screen once it holds at least the given number of rows. */
    static RecyclerView rows(View screen, int id, int count) throws Exception {
        RecyclerView recycler = screen.findViewById(id);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= count && recycler.getChildCount() >= count);
        return recycler;
    }

    /** A finger's tap on a row of the recycler. */
    static void tap(RecyclerView recycler, int position) {
        View row = recycler.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the first order of a My Orders tab, waits for its details, then Next: its products. */
    static ProductFragment openProducts(MainActivity main, int recyclerId) throws Exception {
        MyOrder myOrder = shown(main, MyOrder.class);
        tap(rows(myOrder.getView(), recyclerId, 1), 0);
        ViewCurrentOrder order = shown(main, ViewCurrentOrder.class);
        waitFor(() -> !text(order.getView(), R.id.job_po).isEmpty());
        order.getView().findViewById(R.id.next).performClick();
        return shown(main, ProductFragment.class);
    }

    static String text(View screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
