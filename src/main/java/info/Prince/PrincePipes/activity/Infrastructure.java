/*
 * Shows the activity_privacy_policy layout and lets its txtPrivacy text scroll inside the view.
 * The action bar up arrow acts like Back through onBackPressed.
 */
package info.Prince.PrincePipes.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import info.Prince.PrincePipes.R;

public class Infrastructure extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView txtPrivacy = (TextView) findViewById(R.id.txtPrivacy);
        // Without a movement method, text longer than the TextView is cut off instead of
        // scrolling.
        txtPrivacy.setMovementMethod(new ScrollingMovementMethod());


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home id is the up arrow enabled in onCreate; other items go to the default handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
