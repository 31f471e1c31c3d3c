/*
 * Robolectric tests of the enquiry form. Before each test the form is opened and filled with valid
 * values; each test then changes only what it checks. It presses the submit button through
 * submit(), which waits for any request and returns the last dialog's message. What was actually
 * sent is read back from WebApiStub.ENQUIRIES, the list the local server fills for each
 * InsertEnquiry call. The failure test stops the server shared by the class and restarts it in
 * finally.
 */
package info.Prince.PrincePipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import info.Prince.PrincePipes.activity.EnquiryForm;

import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webapi.WebApiStub;

@RunWith(RobolectricTestRunner.class)
public class EnquiryFormTest {
    @ClassRule
    public static final WebApi WEB_API = new WebApi();
    private EnquiryForm form;

    @Before
    public void openFilledForm() {
        // ENQUIRIES is static and outlives each test, so it is emptied first so that counts start
        // at zero.
        WebApiStub.ENQUIRIES.clear();
        form = Robolectric.buildActivity(EnquiryForm.class).setup().get();
        spinner(R.id.txtSubject).setSelection(2);
        field(R.id.txtName).setText("Asha Rao");
        field(R.id.txtEmailId).setText("asha@example.com");
        field(R.id.txtMobile).setText("9845012345");
        spinner(R.id.txtState).setSelection(4);
        field(R.id.txtCity).setText("Pune");
        field(R.id.txtPincode).setText("411001");
        field(R.id.txtComment).setText("Need 50 pipes & bends");
        field(R.id.txtCompnayname).setText("Rao Builders");
    }

    @Test
    public void validEnquiryIsSentAndTheFormClears() throws Exception {
        assertEquals("Your enquiry send Successfully.Thanks You.", submit());
        assertEquals(1, WebApiStub.ENQUIRIES.size());
        Map<String, String> sent = WebApiStub.ENQUIRIES.get(0);
        // Subject and state go out as their spinner positions, 2 and 4 as chosen in setup, not as
        // the entry text.
        assertEquals("2", sent.get("Subject"));
        assertEquals("Asha Rao", sent.get("Name"));
        assertEquals("asha@example.com", sent.get("Emailid"));
        assertEquals("9845012345", sent.get("Mobile"));
        assertEquals("4", sent.get("StateName"));
        assertEquals("Pune", sent.get("City"));
        assertEquals("411001", sent.get("PinCode"));
        // The ampersand arrives intact, so the form encodes the comment; the server splits the raw
        // query on '&', and an unencoded one would cut the comment short.
        assertEquals("Need 50 pipes & bends", sent.get("Comment"));
        assertEquals("Rao Builders", sent.get("Companyname"));

        // After a successful send, both spinners return to their prompt entry and every text field
        // is emptied.
        assertEquals(0, spinner(R.id.txtSubject).getSelectedItemPosition());
        assertEquals(0, spinner(R.id.txtState).getSelectedItemPosition());
        for (int id : new int[] {R.id.txtName, R.id.txtEmailId, R.id.txtMobile, R.id.txtCity, R.id.txtPincode, R.id.txtComment, R.id.txtCompnayname}) {
            assertEquals("", field(id).getText().toString());
        }
    }

    @Test
    public void eachMistakeGivesItsOwnMessageAndSendsNothing() throws Exception {
        // Checks run in a fixed order: subject, name, mobile, email, pincode. Each step restores a
        // valid value, so the next message comes from the next check alone.
        spinner(R.id.txtSubject).setSelection(0);
        assertEquals("Please Select subject?", submit());
        // Any entry other than the prompt passes, so position 1 is enough here.
        spinner(R.id.txtSubject).setSelection(1);

        field(R.id.txtName).setText("");
        assertEquals("Please enter name?", submit());
        field(R.id.txtName).setText("Asha Rao");

        field(R.id.txtMobile).setText("12345");
        // Five digits are rejected where the ten-digit number in setup passes.
        assertEquals("Please enter valid mobile?", submit());
        field(R.id.txtMobile).setText("9845012345");

        field(R.id.txtEmailId).setText("asha@");
        // An address with nothing after the '@' is refused, under the email message.
        assertEquals("Please enter email id?", submit());
        field(R.id.txtEmailId).setText("asha@example.com");

        field(R.id.txtPincode).setText("41100");
        // A five-digit pincode is rejected; the six-digit one in setup passes.
        assertEquals("Please enter pincode?", submit());
        // None of the failed checks reached the server.
        assertTrue(WebApiStub.ENQUIRIES.isEmpty());
    }

    @Test
    public void unsentEnquiryKeepsTheFormAndSaysSo() throws Exception {
        WEB_API.after();
        try {
            // With the server stopped the request fails, and the user gets a retry message instead
            // of the success text.
            assertEquals("Your enquiry could not be sent, try again.", submit());
        } finally {
            WEB_API.before();
        }
        assertEquals("Asha Rao", field(R.id.txtName).getText().toString());
        // A failed send keeps every value, including the spinner positions, so the user can resend
        // as is.
        assertEquals(2, spinner(R.id.txtSubject).getSelectedItemPosition());
    }

    @Test
    public void offlineShowsTheNoInternetDialog() {
        WebApi.goOffline();
        Robolectric.buildActivity(EnquiryForm.class).setup();
        assertTrue(WebApi.dialogMessage().startsWith("Internet not available"));
    }

    /** Presses the form's button, waits for any request, and returns the dialog's message. */
    private String submit() throws Exception {
        // The button is found as the last child of the name field's parent, so this relies on the
        // layout keeping the button last in that group.
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.txtName).getParent();
        fields.getChildAt(fields.getChildCount() - 1).performClick();
        WebApi.settle();
        return WebApi.dialogMessage();
    }

    private EditText field(int id) {
        return form.findViewById(id);
    }

    private Spinner spinner(int id) {
        return form.findViewById(id);
    }
}
