/*
 * Result screen: shows the text passed in the "values1" extra. Its Home button opens the ad screen
 * marked "Home_Press", which the ad screen uses to decide that leaving it returns to the start
 * screen.
 */
package midania.fullgirl.bodyscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class hunt_X_Ray_Result extends AppCompatActivity {
    TextView txt_values;
    Button btn_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hunt_activity_x_ray_result);

        txt_values = (TextView) findViewById(R.id.txt_values);
        // With no "values1" extra, the text is null and the view shows nothing.
        txt_values.setText(getIntent().getStringExtra("values1"));

        btn_home = (Button) findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(hunt_X_Ray_Result.this, hunt_AdViewInterstitialActivity.class);
                in.putExtra("Key_Press", "Home_Press");
                startActivity(in);
            }
        });
    }
}
