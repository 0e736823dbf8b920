/*
 * Shows a camera preview with a scan button that needs a long press. A plain tap only shows a hint
 * toast. A long press runs a scan-line animation over the preview, and when it ends the activity
 * opens hunt_X_Ray_Result and passes on the string it received as "values". Back is first passed
 * to the StartApp ad object before the default handling.
 */
package midania.fullgirl.bodyscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class hunt_Camerapreview extends AppCompatActivity implements Animation.AnimationListener {
    Button btn_scan;
    String items;
    int height;
    private TranslateAnimation mAnimation;
    private ImageView mScanner;
    Preview preview;
    private Animation animtoGether;
    private static final String TAG = "CameraDemo";
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialized before the layout is set, and startAppAd was created
        // when the field was initialized.
        StartAppSDK.init(this, MidaNia_Const.StartApp_id, true);
        setContentView(R.layout.hunt_activity_camerapreview);

        items = getIntent().getStringExtra("values");

        Toast.makeText(hunt_Camerapreview.this, items, Toast.LENGTH_SHORT).show();
        btn_scan = (Button) findViewById(R.id.btn_scan);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;

        mScanner = (ImageView) findViewById(R.id.img_prank);

        btn_scan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startScanLine();

                return true;
            }
        });
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(hunt_Camerapreview.this, "Please Press Long Time", Toast.LENGTH_LONG).show();

            }
        });
        // A Preview view is created with this activity and added as a child of the preview
        // FrameLayout.
        preview = new Preview(this);

        ((FrameLayout) findViewById(R.id.preview)).addView(preview);
    }


    public void startScanLine() {
        // These visibility changes invalidate the view, so the animation attached with
        // setAnimation below starts on the next frame that is drawn.
        mScanner.setVisibility(View.VISIBLE);
        mScanner.setVisibility(View.INVISIBLE);
        // The line moves 1100 pixels down from its own position. Each run takes 1000 ms. Three
        // repeats in REVERSE mode give four runs (down, up, down, up), about 4 seconds in total,
        // ending back at the start.
        mAnimation = new TranslateAnimation(0, 0,
                0, 1100);
        mAnimation.setAnimationListener(this);
        mAnimation.setDuration(1000);
        mAnimation.setFillAfter(true);
        mAnimation.setRepeatCount(3);
        mAnimation
                .setRepeatMode(Animation.REVERSE);
        mScanner.setAnimation(mAnimation);

        mScanner.setVisibility(View.VISIBLE);
        animtoGether = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.together);
        animtoGether.setAnimationListener(this);
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        // This activity listens to both animations, so the identity check makes only the end of
        // the current scan line open the result screen. The received string is passed on under
        // "values1".
        if (animation == mAnimation) {
            Intent in = new Intent(hunt_Camerapreview.this, hunt_X_Ray_Result.class);
            in.putExtra("values1", items);
            startActivity(in);
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();

    }
}
