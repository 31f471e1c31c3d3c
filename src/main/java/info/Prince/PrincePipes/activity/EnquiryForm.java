/*
 * Collects an enquiry form, validates it and sends it as a GET query string to a web API on a
 * background thread. onCreate only warns when offline. Isvalid reads every field into an Enquiry,
 * checks the fields in a fixed order, builds API_URL and starts CallWebService. The static API_URL
 * carries the request from the UI thread to the task. onPostExecute reports the result through the
 * same dialog builder and clears the form on success.
 */
package info.Prince.PrincePipes.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import info.Prince.PrincePipes.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

public class EnquiryForm extends AppCompatActivity {
    Context context=this;
    /**
     * Written by Isvalid just before execute and read by doInBackground, which uses whatever value
     * it holds when it runs; onCreate resets it to "".
     */
    private static String API_URL = "";
    private static String msg="";
    private static String error="";
    private static String link="";
    TextView responseView = null;
    Enquiry en = null;
    Spinner txtSubject = null;
    Spinner txtState = null;
    EditText txtName = null;
    EditText txtEmailId = null;
    EditText txtMobile = null;
    EditText txtCity = null;
    EditText txtPincode = null;
    EditText  txtComment= null;
    EditText txtCompnayname = null;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        API_URL = "";
        setContentView(R.layout.activity_enquiry_form);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The form stays usable offline; this only shows a one-off warning.
        if(isOnline() == false) {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("CONTOSO FITTINGS");
            alertDialog.setNegativeButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
            alertDialog.show();
        }
    }

    public boolean Isvalid(View v) {

        // A single builder serves every validation message and is handed to the task for the
        // outcome message.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
        alertDialog.setTitle("CONTOSO FITTINGS");
        alertDialog.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        try {

            // Views are stored in fields so onPostExecute can clear them after a successful send.
            txtSubject = (Spinner) findViewById(R.id.txtSubject);
            txtName = (EditText) findViewById(R.id.txtName);
            txtEmailId = (EditText) findViewById(R.id.txtEmailId);
            txtMobile = (EditText) findViewById(R.id.txtMobile);
            txtState = (Spinner) findViewById(R.id.txtState);
            txtCity = (EditText) findViewById(R.id.txtCity);
            txtPincode = (EditText) findViewById(R.id.txtPincode);
            txtComment = (EditText) findViewById(R.id.txtComment);
            txtCompnayname = (EditText) findViewById(R.id.txtCompnayname);
            // Subject and state are sent as the spinner position, not the item text; for example,
            // selecting the third item yields "2".
            String sub = String.valueOf(txtSubject.getSelectedItemPosition());
            String name = txtName.getText().toString();
            String email = txtEmailId.getText().toString();
            String mobile = txtMobile.getText().toString();
            String state = String.valueOf(txtState.getSelectedItemPosition());
            String city = txtCity.getText().toString();
            String pincode = txtPincode.getText().toString();
            String Comment = txtComment.getText().toString();
            String companyname = txtCompnayname.getText().toString();

            // Setters receive trimmed values, so a field typed only as spaces stays null in the
            // Enquiry.
            en = new Enquiry("","");
            en.setSubject(sub.trim());
            en.setName(name.trim());
            en.setEmailid(email.trim());
            en.setMobile(mobile.trim());
            en.setStateName(state.trim());
            en.setCity(city.trim());
            en.setPinCode(pincode.trim());
            en.setComment(Comment.trim());
            en.setCompanyname(companyname.trim());
            // Checks run in a fixed order: required fields in form order first, then mobile, email
            // and pincode formats. The first failure shows its message, focuses that view and
            // returns false. Position 0 counts as no selection. The presence checks use the
            // untrimmed text, and the company name is optional.
            if (txtSubject.getSelectedItemPosition() == 0) {
                alertDialog.setMessage("Please Select subject?");
                alertDialog.show();
                txtSubject.requestFocus();
                return false;
            } else if (name.matches("")) {
                alertDialog.setMessage("Please enter name?");
                alertDialog.show();
                txtName.requestFocus();
                return false;
            } else if (email.matches("")) {
                alertDialog.setMessage("Please enter emailid?");
                alertDialog.show();
                txtEmailId.requestFocus();
                return false;
            } else if (mobile.matches("")) {
                alertDialog.setMessage("Please enter mobile number?");
                alertDialog.show();
                txtMobile.requestFocus();
                return false;
            } else if (txtState.getSelectedItemPosition() == 0) {
                alertDialog.setMessage("Please Select state name?");
                alertDialog.show();
                txtState.requestFocus();
                return false;
            } else if (city.matches("")) {
                alertDialog.setMessage("Please enter city name?");
                alertDialog.show();
                txtCity.requestFocus();
                return false;
            } else if (pincode.matches("")) {
                alertDialog.setMessage("Please enter pincode?");
                alertDialog.show();
                txtPincode.requestFocus();
                return false;
            } else if (Comment.matches("")) {
                alertDialog.setMessage("Please enter comment?");
                alertDialog.show();
                txtComment.requestFocus();
                return false;
            } else if (isValidMobile(mobile) == false) {
                alertDialog.setMessage("Please enter valid mobile?");
                alertDialog.show();
                txtMobile.requestFocus();
                return false;
            } else if (isValidEmail(email) == false) {
                alertDialog.setMessage("Please enter email id?");
                alertDialog.show();
                txtEmailId.requestFocus();
                return false;
            } else if (isValidPincode(pincode) == false) {
                alertDialog.setMessage("Please enter pincode?");
                alertDialog.show();
                txtPincode.requestFocus();
                return false;
            } else {
                //Call to Web Api
                API_URL = "http://api.enquiry.example:8999/api/Enquiry/InsertEnquiry?ActionId=1" + "&Subject=" + Uri.encode(en.getSubject()) + "&Name=" + Uri.encode(en.getName()) + "&Emailid=" + Uri.encode(en.getEmailid()) + "&Mobile=" + Uri.encode(en.getMobile()) + "&StateName=" + Uri.encode(en.getStateName())+ "&City=" + Uri.encode(en.getCity()) + "&PinCode=" + Uri.encode(en.getPinCode()) + "&Comment=" + Uri.encode(en.getComment()) + "&Companyname=" + Uri.encode(en.getCompanyname());
                // The URL just built fixes ActionId at 1 and passes each value through Uri.encode.
                // Returning true means the request was started, not that it was delivered.
                CallWebService task = new CallWebService();
                task.alertDialog = alertDialog;
                task.execute();
                return true;
            }

        } catch (Exception ex) {
            // Rethrown unchanged; the try body throws only unchecked exceptions, so no throws
            // clause is needed.
            throw ex;
        }
    }
    private boolean isValidPincode(String pn){
        // Only the length is checked, so any six characters pass, for example "560001" or
        // "12345a".
        if (pn.length() != 6){
            return false;
        }
        return true;
    }
    class CallWebService extends AsyncTask< String, Void, String >
    {
        /**
         * Set by Isvalid before execute, since the task has no other way to reach the dialog.
         */
        AlertDialog.Builder alertDialog;
        @Override
        protected String doInBackground(String... params)
        {
            HttpURLConnection urlConnection= null;
            StringBuilder stringBuilder = new StringBuilder();
            try{
                // HttpURLConnection defaults to GET. The response body is read line by line, with
                // each line followed by "\n".
                URL url = new URL(API_URL);
                urlConnection= (HttpURLConnection) url.openConnection();
                try {
                    // getInputStream throws for HTTP error statuses, which ends in the catch block
                    // and a null result.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();

                }
                finally{
                    // The connection is released whether reading succeeded or threw.
                    urlConnection.disconnect();
                }
            }
            catch(Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // Null signals failure to onPostExecute.
                return null;
            }

            return stringBuilder.toString();
        }

        protected void onPostExecute(String results) {
            // Skips dialogs and view updates when the activity is already closing.
            if (isFinishing()) return;
            if (results == null) {
                alertDialog.setMessage("Your enquiry could not be sent, try again.");
                alertDialog.show();
                return;
            }
            // Any non-null body, even an empty one, counts as success; the response content is not
            // inspected.
            alertDialog.setMessage("Your enquiry send Successfully.Thanks You.");
            alertDialog.show();
            txtName.setText("");
            // Spinners return to position 0, the no-selection state that validation rejects.
            txtSubject.setSelection(0);
            txtState.setSelection(0);
            txtEmailId.setText("");
            txtMobile.setText("");
            txtCity.setText("");
            txtPincode.setText("");
            txtComment.setText("");
            txtCompnayname.setText("");
        }
    }


    private boolean isValidMobile(String phone) {
        boolean check=false;
        // Any ASCII letter rejects the number. Otherwise the length must be 6 to 13 inclusive. For
        // example, "+91 98765" (9 characters) passes, while "98x7654" fails on the letter.
        if(!Pattern.matches(".*[a-zA-Z].*", phone)) {
            if(phone.length() < 6 || phone.length() > 13) {
                check = false;

            } else {
                check = true;
            }
        } else {
            check=false;
        }
        return check;
    }
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // The whole string must match the Android EMAIL_ADDRESS pattern.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The action bar up arrow behaves like the Back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which also counts as
        // offline.
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
            return false;
        }
        return true;
    }

}
