/*
 * Hosts the dealer-locator fragment in R.id.container and gives two click handlers, one opening
 * the enquiry form and one the infrastructure screen; the tests reach them through btnEnquiry and
 * btnInfrastructure.
 */
package info.Prince.PrincePipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import info.Prince.PrincePipes.activity.EnquiryForm;
import info.Prince.PrincePipes.activity.Infrastructure;
import info.Prince.PrincePipes.fragment.NotificationsFragment;

public class HomeKing extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_king);
        // Adds the fragment only on a first start: after recreation the fragment manager restores
        // it itself, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new NotificationsFragment())
                    .commit();
        }
    }

    public void openEnquiry(View v) {
        startActivity(new Intent(this, EnquiryForm.class));
    }

    public void openInfrastructure(View v) {
        startActivity(new Intent(this, Infrastructure.class));
    }
}
