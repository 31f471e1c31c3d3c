/*
 * Robolectric tests of the home screen's dealer locator, run against the local API server that the
 * WebApi class rule starts once for the whole class. Each test builds HomeKing and calls
 * WebApi.settle() so the screen's background requests finish and their results reach the main
 * looper. It then checks the spinners, the dealer list and any toast or dialog. The pick helper
 * stands for a user choosing an entry. The failure test stops the shared server partway through
 * and must restart it in finally, or every later test in the class would run without it.
 */
package info.Prince.PrincePipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import info.Prince.PrincePipes.activity.EnquiryForm;
import info.Prince.PrincePipes.activity.Infrastructure;
import info.Prince.PrincePipes.fragment.NotificationsFragment;

import java.util.concurrent.CountDownLatch;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DealerLocatorTest {
    @ClassRule
    public static final WebApi WEB_API = new WebApi();

    @Test
    public void homeHostsTheDealerLocatorAndOpensBothScreens() throws Exception {
        HomeKing home = Robolectric.buildActivity(HomeKing.class).setup().get();
        // States load in a background request, so without settle the spinner would still be empty
        // here.
        WebApi.settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NotificationsFragment);

        home.findViewById(R.id.btnEnquiry).performClick();
        assertEquals(EnquiryForm.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnInfrastructure).performClick();
        assertEquals(Infrastructure.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingStateAndDistrictListsThatDistrictsDealers() throws Exception {
        HomeKing home = Robolectric.buildActivity(HomeKing.class).setup().get();
        WebApi.settle();
        Spinner states = home.findViewById(R.id.spnState);
        // The server puts its prompt entry first and then lists each state once as code-name, so 4
        // means the prompt plus three states.
        assertEquals(4, states.getCount());
        assertEquals("29-Karnataka", states.getItemAtPosition(3));

        pick(states, 3);
        Spinner districts = home.findViewById(R.id.spnDistrict);
        // The prompt plus Karnataka's two districts, in the order the data lists them.
        assertEquals(3, districts.getCount());
        assertEquals("Bengaluru", districts.getItemAtPosition(1).toString());
        assertEquals("Mysuru", districts.getItemAtPosition(2).toString());

        pick(districts, 1);
        ListView dealers = home.findViewById(R.id.ListCustomer);
        assertEquals(2, dealers.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so the check does not depend
        // on recycled views.
        View row = dealers.getAdapter().getView(1, null, dealers);
        assertEquals("Lalbagh Pipe House", text(row, R.id.txtName));
        assertEquals("3, JC Road", text(row, R.id.txtAdd));
        assertEquals("Bengaluru", text(row, R.id.txtCity));
        assertEquals("lalbagh@dealers.example", text(row, R.id.txtEmail));
        assertEquals("9845000002", text(row, R.id.txtMobile));
        // The first dealer's row shows an empty mobile, so a blank value must still give a row
        // rather than fail.
        assertEquals("", text(dealers.getAdapter().getView(0, null, dealers), R.id.txtMobile));

        districts.setSelection(0);
        // The selection listener is delivered through the main looper, so it must run before the
        // toast and adapter are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select District", ShadowToast.getTextOfLatestToast());
        // Picking the prompt entry both warns and clears the list, leaving no adapter at all
        // rather than an empty one.
        assertNull(dealers.getAdapter());
    }

    @Test
    public void unreachableApiOrALeftScreenNeverCrashesTheLocator() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        // Blocks the serial executor so the next screen's request stays queued until that screen
        // has been destroyed; its result then arrives at a dead activity, which must not crash.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { held.await(); } catch (InterruptedException e) { } });
        Robolectric.buildActivity(HomeKing.class).setup().pause().stop().destroy();
        held.countDown();
        HomeKing home = Robolectric.buildActivity(HomeKing.class).setup().get();
        WebApi.settle();
        Spinner states = home.findViewById(R.id.spnState);
        pick(states, 3);
        // Stops the server, so every request from here on fails to connect.
        WEB_API.after();
        try {
            Spinner districts = home.findViewById(R.id.spnDistrict);
            pick(districts, 1);
            // A failed dealer request leaves the list without an adapter instead of showing stale
            // rows.
            assertNull(((ListView) home.findViewById(R.id.ListCustomer)).getAdapter());

            pick(states, 1);
            // With the server down, a new state's district request fails and leaves only the
            // prompt entry.
            assertEquals(1, districts.getCount());

            HomeKing again = Robolectric.buildActivity(HomeKing.class).setup().get();
            WebApi.settle();
            assertEquals(1, ((Spinner) again.findViewById(R.id.spnState)).getCount());
            // A failed state load still hides the progress bar, so the screen doesn't stay stuck
            // showing it.
            assertEquals(View.GONE, again.findViewById(R.id.pbHeaderProgress).getVisibility());
        } finally {
            // Restarts the server for the later tests, since the class rule only starts it once
            // per class.
            WEB_API.before();
        }
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        WebApi.goOffline();
        Robolectric.buildActivity(HomeKing.class).setup();
        assertTrue(WebApi.dialogMessage().startsWith("Internet not available"));
    }

    /** Selects an entry as a user does, and lets the request that it starts finish. */
    private static void pick(Spinner spinner, int position) throws InterruptedException {
        spinner.setSelection(position);
        // Idling first lets the listener start its task before settle queues its marker behind
        // that task; in the other order settle could return before the request began.
        shadowOf(Looper.getMainLooper()).idle();
        WebApi.settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
