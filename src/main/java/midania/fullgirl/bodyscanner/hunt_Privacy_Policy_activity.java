/*
 * Only inflates the privacy policy layout; it has no logic of its own.
 */
package midania.fullgirl.bodyscanner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Shows the app's privacy policy (the privacy_policy string). */
public class hunt_Privacy_Policy_activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hunt_activity_privacy_policy);
    }
}
