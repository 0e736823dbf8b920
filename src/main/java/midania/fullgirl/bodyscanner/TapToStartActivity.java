/*
 * Start screen: lists the scan choices and opens the scan screen, passing the tapped choice's text
 * as the "values" extra. It also holds AdData, the record of one ad (name, package, icon URL).
 * AdData's static list is a cache that outlives any activity instance, so a later ad screen can
 * show ads already fetched without fetching again.
 */
package midania.fullgirl.bodyscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class TapToStartActivity extends AppCompatActivity {
    ListView list_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hunt_activity_taptostart);

        // The scan choices come from the scan_items array; the tapped one goes to the scan screen.
        list_scan = (ListView) findViewById(R.id.list_scan);
        list_scan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(TapToStartActivity.this, hunt_Camerapreview.class);
                // The cast needs every list item to be a String, as the entries of a string array
                // are; the scan screen reads this text under the key "values".
                in.putExtra("values", (String) parent.getItemAtPosition(position));
                startActivity(in);
            }
        });
    }

    /** One ad of the ad screen, and the static cache of the ads fetched so far. */
    public static class AdData {
        /**
         * Static, so it lives as long as the process and every screen shares it. It starts empty,
         * and callers such as the tests reset it by passing a new list.
         */
        private static ArrayList<AdData> arrAdDataInterstitial = new ArrayList<>();
        String app_name, package_name, app_icon;

        public static ArrayList<AdData> getArrAdDataInterstitial() {
            return arrAdDataInterstitial;
        }

        public static void setArrAdDataInterstitial(ArrayList<AdData> arrAdDataInterstitial) {
            // Replaces the shared list by reference without copying, so later changes to the
            // passed list show through the getter.
            AdData.arrAdDataInterstitial = arrAdDataInterstitial;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
