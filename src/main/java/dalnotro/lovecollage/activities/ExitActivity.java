/*
 * Confirms leaving the app. The yes button finishes with RESULT_OK. The no button finishes without
 * setting a result, which the caller receives as RESULT_CANCELED.
 */
package dalnotro.lovecollage.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import dalnotro.lovecollage.R;

/**
 * Asks whether to leave the app: yes returns RESULT_OK, no returns nothing.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no button and the back key both end with the default canceled result, so
                // only RESULT_OK means the user chose to leave.
                finish();
            }
        });
    }
}
