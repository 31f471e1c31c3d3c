/*
 * Robolectric tests of screens that make no requests: the timed splash screen, the infrastructure
 * text page, the list row activity, and the User and Enquiry models. The splash test moves the
 * main looper's clock by hand with idleFor, so the five-second limit is checked on both sides.
 */
package info.Prince.PrincePipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import info.Prince.PrincePipes.activity.Enquiry;
import info.Prince.PrincePipes.activity.Infrastructure;
import info.Prince.PrincePipes.activity.list_row_layout;
import info.Prince.PrincePipes.fragment.User;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashCountsUpForFiveSecondsThenOpensHome() {
        HomeScreen splash = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ProgressBar bar = splash.findViewById(R.id.progressbar);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // At 4500 ms, before the five-second limit, the bar has moved but no screen has started
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(bar.getProgress() > 0);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 600 ms more makes 5100 ms, past the limit, so HomeKing has started and the splash is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(HomeKing.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void infrastructureScrollsItsTextAndUpReturns() {
        Infrastructure screen = Robolectric.buildActivity(Infrastructure.class).setup().get();
        TextView text = screen.findViewById(R.id.txtPrivacy);
        assertEquals(screen.getString(R.string.infrastructure_text), text.getText().toString());
        assertTrue(text.getMovementMethod() instanceof ScrollingMovementMethod);

        // android.R.id.home is the action bar's up arrow. True means the screen handled it, and
        // the screen then finishes.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listRowScreenOpensWithItsLayout() {
        list_row_layout screen = Robolectric.buildActivity(list_row_layout.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }

    @Test
    public void modelsKeepNonEmptyValuesAndCompareByDescriptionAndDistrict() throws Exception {
        // The display name comes from the JSON's Brand field.
        assertEquals("Acme", new User(new JSONObject("{\"Brand\":\"Acme\"}")).getDisplayName());

        Enquiry district = new Enquiry("501", "Pune");
        // An empty description is ignored, so the district keeps "Pune".
        district.setDescription("");
        assertEquals("Pune", district.toString());
        // Equal only when both the code and the description match; changing either one alone
        // breaks equality.
        assertEquals(new Enquiry("501", "Pune"), district);
        assertFalse(district.equals(new Enquiry("502", "Pune")));
        assertFalse(district.equals(new Enquiry("501", "Nagpur")));
    }
}
