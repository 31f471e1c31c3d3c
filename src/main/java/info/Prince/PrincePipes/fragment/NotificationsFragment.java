/*
 * Shows a cascading lookup. When the fragment opens it checks connectivity and then loads states
 * into one spinner. Picking a state loads that state's districts into a second spinner, and
 * picking a district loads the matching customers into a list. Each load is an AsyncTask that
 * reads a static URL field assigned just before execute(). It parses the JSON off the main thread
 * into a fragment field, and its onPostExecute binds that field to a view. The raw response string
 * only signals success: null means a network or parse failure, which shows a placeholder and a
 * toast.
 */
package info.Prince.PrincePipes.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import info.Prince.PrincePipes.R;
import info.Prince.PrincePipes.activity.Enquiry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view=null;
    ListView ListCustomer=null;

    private String mParam1;
    private String mParam2;
    Spinner spinner=null;
    Spinner spnDistrict = null;
    /**
     * Request URLs for the three tasks. They are static and shared, so a task fetches whatever URL
     * was last assigned when its doInBackground runs, not when the task was created.
     */
    private static String API_URL="";
    private static String  API_URLDISTRICT ="";
    /**
     * State descriptions filled by StateWebService.doInBackground and read by its onPostExecute as
     * the state spinner's items.
     */
    String []stringArray=null;
    private static String msg= "";
    private static String error="";
    private static String link="";
    private ImageView targetImageView;
    /**
     * Customer rows bound to the list. CustomerAdapter.getView reads them by position, so this
     * must hold the same array the adapter was built with.
     */
    String[] valuesCustomer=null;
    /**
     * Written by CustomerWebService on the background thread, then copied into valuesCustomer on
     * the main thread.
     */
    String []stringArrayCustomer=null;

    private OnFragmentInteractionListener mListener;
    private static String  APP_URLCUSTOMER="";
    ArrayList<HashMap<String, String>> stateList;
    public NotificationsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotificationsFragment.
     */
    public static NotificationsFragment newInstance(String param1, String param2) {
        // Arguments go through setArguments so they are restored with the fragment and picked up
        // again in onCreate.
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            view = inflater.inflate(R.layout.fragment_notifications, container, false);
            // isOnline reads the context of view, so it can only run after the inflate above.
            if (!isOnline()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
                alertDialog.setTitle("ACME SUPPLIES");
                alertDialog.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
                alertDialog.show();
            }
            else
            {
                stateList = new ArrayList<HashMap<String, String>>();
                Enquiry en = new Enquiry("","");
                en.setActionId("1");
                // The state request uses action id 1, the district request 2 and the customer
                // request 3.
                API_URL = "http://api.supplier.example:8889/api/Enquiry/GetState?ActionId="+en.getActionId();
                StateWebService task = new StateWebService();
                task.execute();
                // The state task's onPostExecute runs later on the main thread and looks the
                // spinner up again itself, so assigning it after execute() does not affect the
                // task.
                spinner = (Spinner) view.findViewById(R.id.spnState);

                // Placeholder so the district spinner has a position 0 before any state is chosen;
                // the listener below treats position 0 as no district.
                String[] values = {"Select District"};
                spnDistrict = (Spinner) view.findViewById(R.id.spnDistrict);
                ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
                adapter.setDropDownViewResource (android.R.layout.simple_dropdown_item_1line);
                spnDistrict.setAdapter(adapter);

                ListCustomer=(ListView)view.findViewById(R.id.ListCustomer);
                spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String scode=null;
                        // Position 0 of the state spinner counts as no state chosen, so scode
                        // stays null and no customer request is made.
                        int statpos=spinner.getSelectedItemPosition();
                        if(statpos > 0) {
                            // State entries look like "<code>-<name>"
                            String selectedState = spinner.getSelectedItem().toString();
                            // Cuts the code before the first dash: "12-North" gives index 2 and
                            // scode "12", while a description with no dash falls back to its first
                            // character.
                            int index = selectedState.indexOf('-');
                            if (index >= 0) {
                                scode = selectedState.substring(0, index);
                            } else {
                                scode = selectedState.substring(0, 1);
                            }
                        }
                        String pos=String.valueOf(position);
                        // Choosing the district placeholder while a state is chosen empties the
                        // customer list and prompts for a district.
                        if("0".equals(pos) && statpos > 0)
                        {
                            ListCustomer.setAdapter(null);
                            Toast.makeText(getContext(), "Select District", Toast.LENGTH_SHORT).show();
                        }
                        else if(!"0".equals(pos) && statpos > 0) {
                            {
                                // Positions above 0 exist only once DistrictWebService has bound a
                                // list of Enquiry objects, so this cast never meets the String
                                // placeholder adapter.
                                Enquiry en = (Enquiry) parent.getSelectedItem();
                                en.setActionId("3");
                                en.setStateCode(scode);
                                // Combines the state code parsed from the state spinner with the
                                // district code carried by the selected Enquiry.
                                APP_URLCUSTOMER="http://api.supplier.example:8889/api/Enquiry/GetCustomer?ActionId="+en.getActionId()+"&StateCode="+en.getStateCode()+"&DistrictCode="+en.getDistrictCode();
                                CustomerWebService task = new CustomerWebService();
                                task.execute();
                            }
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String selectedItem = parent.getItemAtPosition(position).toString();
                        String sub="";
                        // Any state change empties the customer list, since those rows belonged to
                        // the previous state's district.
                        ListCustomer.setAdapter(null);

                        Enquiry en =new Enquiry("","");
                        en.setActionId("2");
                        // Same prefix rule as the district listener: "12-North" becomes "12", and
                        // a value with no dash yields its first character.
                        int index=selectedItem.indexOf('-');
                        if(index>=0) {
                            sub = selectedItem.substring(0, index);
                        }
                        else
                        {
                            sub= selectedItem.substring(0,1);
                        }

                        en.setDescription(sub);
                        // The "Select State" placeholder shown after a failed state load sends no
                        // district request.
                        if(!selectedItem.equals("Select State")) {
                            API_URLDISTRICT = "http://api.supplier.example:8889/api/Enquiry/GetDistrict?ActionId="+ en.getActionId() + "&Description=" + en.getDescription();
                            DistrictWebService task = new DistrictWebService();
                            task.execute();
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } catch (Exception ex) {
            throw ex;
        }
        return view;
    }
    public boolean isOnline() {
        ConnectivityManager conMgr =  (ConnectivityManager)view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Reports offline when there is no active network, or when the active one is not connected
        // or not available.
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
            return false;
        }
        return true;
    }

    public void onButtonPressed(Uri uri) {
        // Forwards only while a listener is set; onDetach resets mListener to null.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Turns each packed customer string into a row of five text views.
     */
    class CustomerAdapter extends ArrayAdapter {
        public CustomerAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);

        }
        public View getView(int position,View convertView,ViewGroup parent) {
            // A new row is inflated on every call without using convertView. The cast requires an
            // Activity context, which onPostExecute supplies through getActivity().
            View v = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.activity_custom_list, null);
            TextView txtName = (TextView) v.findViewById(R.id.txtName);
            TextView txtAddress = (TextView) v.findViewById(R.id.txtAdd);
            TextView txtCity = (TextView) v.findViewById(R.id.txtCity);
            TextView txtEmail = (TextView) v.findViewById(R.id.txtEmail);
            TextView txtMobile = (TextView) v.findViewById(R.id.txtMobile);

            // Entries are name, address, city, email and mobile, joined by the unit separator U+001F
            String str = valuesCustomer[position];
            // The limit -1 keeps trailing empty fields. A row whose email and mobile are empty
            // still splits into five parts, indexes 0 to 4, so cust_list[4] exists.
            String[] cust_list =str.split("\u001F", -1);
            txtName.setText(cust_list[0]);
            txtAddress.setText(cust_list[1]);
            txtCity.setText(cust_list[2]);
            txtEmail.setText(cust_list[3]);
            txtMobile.setText(cust_list[4]);
            return v;
        }
    }
    // Get customers using State Code and District Code
    class CustomerWebService extends AsyncTask<String, Void, String> {
        /**
         * Each task instance has its own buffer, and a new instance is created for every request.
         */
        StringBuilder stringBuilderCustomer = new StringBuilder();
        String jsCustomer = null;
        List<Map<String, String>> list=null;

        @Override
        protected void onPostExecute(String s) {
            // Returns early once the fragment is detached, so no views or toasts are touched.
            if (getActivity() == null) return;
            ListCustomer=(ListView) view.findViewById(R.id.ListCustomer);
            // On failure the list is emptied rather than left showing the previous customers.
            if (s == null) {
                ListCustomer.setAdapter(null);
                Toast.makeText(getContext(), "Server not available, try again later", Toast.LENGTH_SHORT).show();
                return;
            }
            // Publishes the parsed rows on the main thread for getView to read.
            valuesCustomer=stringArrayCustomer;
            ListCustomer.setAdapter(new CustomerAdapter(getActivity(),R.layout.activity_custom_list,valuesCustomer));
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                URL urlCustomer = new URL(APP_URLCUSTOMER);

                HttpURLConnection urlConnectionCustomer = (HttpURLConnection) urlCustomer.openConnection();
                try {
                    BufferedReader bufferedReaderCustomer = new BufferedReader(new InputStreamReader(urlConnectionCustomer.getInputStream()));
                    String lineCustomer;
                    while ((lineCustomer = bufferedReaderCustomer.readLine()) != null) {
                        stringBuilderCustomer.append(lineCustomer + "\n");
                    }
                    bufferedReaderCustomer.close();

                    jsCustomer = stringBuilderCustomer.toString();
                    // Strip the quotes wrapping the JSON string
                    jsCustomer=jsCustomer.replaceAll("^\"|\"$", "");
                    JSONObject jsonCustomerObj = new JSONObject(jsCustomer);
                    // The response needs a "Customer" array. Each entry needs Name, Email, Mobile,
                    // Address, City and Contact, because getString throws on a missing key and the
                    // catch below then fails the whole task.
                    JSONArray contacts = jsonCustomerObj.getJSONArray("Customer");
                    stringArrayCustomer = new String[contacts.length()];
                    list = new ArrayList<Map<String, String>>();
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        String Name = c.getString("Name");
                        String Email = c.getString("Email");
                        String Mobile = c.getString("Mobile");
                        String Address=c.getString("Address");
                        String City=c.getString("City");
                        Map<String, String> map;
                        map = new HashMap<String, String>();
                        map.put("Name",c.getString("Name"));
                        map.put("Address",c.getString("Address"));
                        map.put("City",c.getString("City"));
                        map.put("Email",c.getString("Email"));
                        map.put("Mobile",c.getString("Mobile"));
                        map.put("Contact",c.getString("Contact"));
                        list.add(map);
                        // Trimmed fields are joined in the order getView reads them back: name,
                        // address, city, email, mobile.
                        stringArrayCustomer[i] =Name.trim()+"\u001F"+Address.trim()+"\u001F"+City.trim()+"\u001F"+Email.trim()+"\u001F"+Mobile.trim();
                    }
                } finally {
                    // Disconnects whether reading and parsing succeeded or threw.
                    urlConnectionCustomer.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                // null tells onPostExecute that the load failed.
                return null;
            }return jsCustomer;
        }
    }
    // Get District using State Code
    class DistrictWebService extends AsyncTask<String, Void, String> {
        ArrayList<Enquiry> districts = null;
        StringBuilder stringBuilderDistrict = new StringBuilder();
        String jsDistrict = null;

        @Override
        protected void onPostExecute(String s) {
            if (getActivity() == null) return;
            spnDistrict=(Spinner) view.findViewById(R.id.spnDistrict);
            // The old adapter is dropped before the new district list or placeholder is bound.
            spnDistrict.setAdapter(null);
            if (s == null) {
                // On failure the spinner gets a single placeholder, so only position 0 exists and
                // the district listener sends no customer request.
                districts = new ArrayList<Enquiry>();
                districts.add(new Enquiry("0", "Select District"));
                Toast.makeText(getContext(), "Server not available, try again later", Toast.LENGTH_SHORT).show();
            }
            // On success districts holds the Enquiry objects parsed in doInBackground, and the
            // adapter shows each one by its toString().
            ArrayAdapter<Enquiry> adapter= new ArrayAdapter<Enquiry>(getActivity(),android.R.layout.simple_spinner_dropdown_item, districts);
            adapter.setDropDownViewResource (android.R.layout.simple_dropdown_item_1line);
            // This second call replaces the drop-down layout set on the line above.
            adapter.setDropDownViewResource (R.layout.spinner_textview);
            spnDistrict.setAdapter(adapter);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                URL urlDistrict = new URL(API_URLDISTRICT);

                HttpURLConnection urlConnectionDistrict = (HttpURLConnection) urlDistrict.openConnection();
                try {
                    BufferedReader bufferedReaderDistrict = new BufferedReader(new InputStreamReader(urlConnectionDistrict.getInputStream()));
                    String lineDistrict;
                    while ((lineDistrict = bufferedReaderDistrict.readLine()) != null) {
                        stringBuilderDistrict.append(lineDistrict + "\n");
                    }
                    bufferedReaderDistrict.close();

                    jsDistrict = stringBuilderDistrict.toString();
                    // Strip the quotes wrapping the JSON string
                    jsDistrict=jsDistrict.replaceAll("^\"|\"$", "");
                    JSONObject jsonDistrictObj = new JSONObject(jsDistrict);
                    // Expects a "District" array whose entries each carry Description and
                    // DistrictCode; a missing key fails the task.
                    JSONArray district = jsonDistrictObj.getJSONArray("District");

                    districts = new ArrayList<Enquiry>();
                    for (int i = 0; i < district.length(); i++) {
                        JSONObject c = district.getJSONObject(i);
                        String Description = c.getString("Description");
                        String DistrictCode = c.getString("DistrictCode");
                        // Code and description travel together in one Enquiry, so the district
                        // listener can send the code for the row the user picked.
                        districts.add(	new Enquiry(DistrictCode,Description));
                    }
                } finally {
                    urlConnectionDistrict.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }return jsDistrict;
        }
    }
    // Get State
    class StateWebService extends AsyncTask<String, Void, String> {
        StringBuilder stringBuilder = new StringBuilder();
        String js = null;
        /**
         * Looked up when the task is constructed, so the task must be created after view has been
         * inflated.
         */
        ProgressBar pbHeaderProgress = (ProgressBar)view.findViewById(R.id.pbHeaderProgress);
        protected void onPreExecute () {
            // The bar shows before the background work starts and is hidden at the end of
            // onPostExecute.
            pbHeaderProgress.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(String s) {
            if (getActivity() == null) return;
            spinner=(Spinner) view.findViewById(R.id.spnState);
            // On success stringArray holds the descriptions from doInBackground; on failure the
            // placeholder "Select State" is shown, which the state listener ignores.
            String[] values = stringArray;
            if (s == null) {
                values = new String[] {"Select State"};
                Toast.makeText(getContext(), "Server not available, try again later", Toast.LENGTH_SHORT).show();
            }
            ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
            adapter.setDropDownViewResource (android.R.layout.simple_dropdown_item_1line);
            adapter.setDropDownViewResource (R.layout.spinner_textview);
            spinner.setAdapter(adapter);
            pbHeaderProgress.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(API_URL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line + "\n");
                    }
                    bufferedReader.close();
                    js = stringBuilder.toString();
                    // Strip the quotes wrapping the JSON string
                    js=js.replaceAll("^\"|\"$", "");
                    JSONObject jsonObj = new JSONObject(js);
                    JSONArray states = jsonObj.getJSONArray("State");
                    stringArray = new String[states.length()];
                    for (int i = 0; i < states.length(); i++) {
                        JSONObject c = states.getJSONObject(i);
                        String Description = c.getString("Description");
                        // Descriptions are kept whole, code prefix included; the listeners cut the
                        // code off at the first dash.
                        stringArray[i] = Description;
                    }
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage(), e);
                return null;
            }return js;
        }
    }
}
