/*
 * JUnit rule that starts the local API server from stubs/dealers.txt before a test class and stops
 * it after. Tests may also call before() and after() themselves to stop and restart it partway
 * through a test. Its static helpers wait for queued background requests, take the network away,
 * and read the message of the latest dialog.
 */
package info.Prince.PrincePipes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webapi.WebApiStub;

/** Runs the Web API stand-in (stubs/webapi/WebApiStub.java) around a test class, as a @ClassRule, with the waits and network state that its tests use. */
final class WebApi extends ExternalResource {
    private WebApiStub stub;

    @Override
    protected void before() throws Exception {
        stub = WebApiStub.start("stubs/dealers.txt");
    }

    @Override
    protected void after() {
        stub.stop();
    }

    /** Lets every queued task finish its request, then runs its onPostExecute on the main looper. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in order, so this marker runs only after every
        // task queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The wait is capped at 20 seconds and its result isn't checked, so a stuck request makes
        // the test fail on its assertions rather than hang.
        done.await(20, TimeUnit.SECONDS);
        // onPostExecute is posted to the main looper, and only idling it delivers the results to
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the device off line, as the screens' isOnline() sees it. */
    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        // ShadowDialog.getLatestDialog() gives null when no dialog has been shown, so calling this
        // then throws a NullPointerException.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
