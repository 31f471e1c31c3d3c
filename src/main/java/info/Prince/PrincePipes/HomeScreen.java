/*
 * Shows a full-screen splash with a progress bar for five seconds, then opens HomeKing and closes
 * itself. A Handler posts the switch after 5000 ms. A CountDownTimer with a 1000 ms interval
 * advances the bar through the shared counter i. onDestroy cancels both, so neither fires after
 * the activity is gone.
 */
package info.Prince.PrincePipes;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class HomeScreen extends AppCompatActivity {
    CountDownTimer mCountDownTimer;
     int i=0;
    ProgressBar mProgressBar;
    Handler handler;
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView, which is why this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mInHome = new Intent(HomeScreen.this, HomeKing.class);
                startActivity(mInHome);
                // Finishing the splash keeps it off the back stack, so Back from HomeKing does not
                // return here.
                finish();
            }
        }, 5000);

        mProgressBar = (ProgressBar)findViewById(R.id.progressbar);

        mProgressBar.setProgress(i);
        // The counter grows by one on each tick and once more in onFinish, so the bar moves about
        // one step per second.
        mCountDownTimer=new CountDownTimer(5000,1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                i++;
                mProgressBar.setProgress(i);

            }

            @Override
            public void onFinish() {

                i++;
                mProgressBar.setProgress(i);


            }
        };

        mCountDownTimer.start();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending post, including the delayed HomeKing launch, so
        // leaving the splash early never starts it later.
        handler.removeCallbacksAndMessages(null);
        mCountDownTimer.cancel();
    }
}
