/*
 * Activity that only sets activity_list_row_layout as its content and has no other behaviour.
 */
package info.Prince.PrincePipes.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import info.Prince.PrincePipes.R;

public class list_row_layout extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_row_layout);
    }
}
