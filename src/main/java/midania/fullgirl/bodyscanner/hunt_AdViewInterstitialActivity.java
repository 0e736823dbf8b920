/*
 * Shows a grid of promoted apps and sends the user to the app store when one is tapped. setUpViews
 * uses the ad list cached on TapToStartActivity.AdData if it has entries; otherwise
 * AdDataInterstitialFetch loads it over HTTP on a background thread and then calls showAd on the
 * UI thread. The activity and its adapter read and fill one shared list object, which is also
 * stored back into the cache. A tap fires an UpdateCounter POST and opens the store. How Back is
 * handled depends on the "Key_Press" extra.
 */
package midania.fullgirl.bodyscanner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hunt_AdViewInterstitialActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    RecyclerView ad_inter_recycle_view;
    String press;
    LinearLayout lin_ad_back;
    TextView txt_privacyPolicy, txt_nav;
    /**
     * The base URL comes from the "adservice.url" system property, with a built-in default; both
     * endpoint URLs are built by appending a script name to it.
     */
    public static final String HOST_URL = System.getProperty("adservice.url", "http://ads.example/prank_adservice/");
    ArrayList<TapToStartActivity.AdData> arrAdDataInterstitial = new ArrayList<>();
    int success = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with "Key_Press", because both back paths call
        // equals on this value.
        press = getIntent().getExtras().getString("Key_Press");
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout has to be inflated here, before setUpViews() below looks
        // up its views.
        setContentView(R.layout.hunt_adview_layout_inter);

        mContext = this;
        setUpViews();

    }

    private void setUpViews() {

        txt_nav = (TextView) findViewById(R.id.text_nav);

        lin_ad_back = (LinearLayout) findViewById(R.id.linear_ad_back);
        lin_ad_back.setOnClickListener(this);


        txt_privacyPolicy = (TextView) findViewById(R.id.txt_inter_privacy);
        txt_privacyPolicy.setTextColor(Color.WHITE);
        txt_privacyPolicy.setText(Html.fromHtml(MidaNia_Const.PRIVACY_POLICY));
        txt_privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, hunt_Privacy_Policy_activity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });

        // A non-empty cache shows the ads at once with no network call. An empty one starts the
        // fetch, and the fetch calls showAd itself when it finishes.
        arrAdDataInterstitial = TapToStartActivity.AdData.getArrAdDataInterstitial();
        if (arrAdDataInterstitial.size() > 0) {
            showAd();
        } else {
            new AdDataInterstitialFetch().execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.linear_ad_back:

                // "Home_Press" brings TapToStartActivity back with CLEAR_TOP, which clears the
                // activities above it if it is already in the task. Any other value just closes
                // this screen.
                if (press.equals("Home_Press")) {
                    Intent in = new Intent(this, TapToStartActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else {
                    this.finish();
                }

                break;

            default:
                break;
        }
    }

    /**
     * This repeats the back-button logic from onClick, so the system Back key and the on-screen
     * back area behave the same way.
     */
    public void onBackPressed() {
        if (press.equals("Home_Press")) {
            Intent in = new Intent(this, TapToStartActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        } else {
            this.finish();
        }
    }

    private void callWhenAdNotVisible() {
    }

    private void showAd() {
        // The cache is read again here, because after a fetch the shared list may now hold
        // entries. If it is still empty, nothing is bound and the grid stays blank.
        arrAdDataInterstitial = TapToStartActivity.AdData.getArrAdDataInterstitial();
        boolean isAdVisible = arrAdDataInterstitial.size() > 0;
        if (isAdVisible) {

            ad_inter_recycle_view = (RecyclerView) findViewById(R.id.ad_inter_recycle_view);
            ad_inter_recycle_view.setHasFixedSize(true);
            // A frozen layout stops further layout passes and scrolling, so the grid keeps the
            // layout it gets when the adapter is first set.
            ad_inter_recycle_view.setLayoutFrozen(true);

            GridLayoutManager layoutManager = new GridLayoutManager(hunt_AdViewInterstitialActivity.this, 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            ad_inter_recycle_view.setLayoutManager(layoutManager);
            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdDataInterstitial);
            ad_inter_recycle_view.setAdapter(adViewAdapter);

            hunt_ItemClickSupport.addTo(ad_inter_recycle_view).setOnItemClickListener(new hunt_ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes the same list the adapter binds, so the tapped cell
                    // always matches its entry.
                    gotoAppStore(arrAdDataInterstitial.get(position).getApp_name(), arrAdDataInterstitial.get(position).getPackage_name());
                }
            });
        } else {
            callWhenAdNotVisible();
        }
    }


    /**
     * This blocks on network I/O, so it is only called from UpdateCounter's background thread. It
     * posts this app's package name, the clicked package and ad type "3". The response is only
     * logged, and network errors are swallowed.
     */
    private void updateCounter(String clickedpackagename) {

        String adurl = HOST_URL + "updatecount.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
            nameValuePairs.add(new BasicNameValuePair("adtype", "3"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            // EntityUtils to get the response content
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // The client is created for each call, so its connection manager is shut down here
            // whether or not the request succeeds.
            httpclient.getConnectionManager().shutdown();
        }
    }

    private class UpdateCounter extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... clickedpackagename) {
            updateCounter(clickedpackagename[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * The counter POST runs on its own and is not waited for, so the store opens even if the count
     * request fails.
     */
    private void gotoAppStore(String appname, String packagename) {

        new UpdateCounter().execute(packagename);

        try {
            mContext.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="
                            + packagename)));

        } catch (ActivityNotFoundException anfe) {
            // When no app handles the market: scheme, the same package id is opened as a Play
            // Store web URL instead.
            mContext.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packagename)));
        }
    }

    public class AdViewAdapter extends RecyclerView.Adapter<hunt_AdViewHolderView> {

        int layoutResourceId;
        ArrayList<TapToStartActivity.AdData> data = new ArrayList<>();
        Context context;

        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<TapToStartActivity.AdData> data) {
            // The adapter keeps a reference to the caller's list, not a copy, so entries added to
            // that list later are what it binds.
            this.data = data;
            this.context = context;
        }

        @Override
        public hunt_AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hunt_adview_listitem_inter, parent, false);
            return new hunt_AdViewHolderView(v);
        }

        @Override
        public void onBindViewHolder(hunt_AdViewHolderView holder, int position) {
            TapToStartActivity.AdData adData = data.get(position);
            // The icon string is treated as an image URL and loaded by Picasso through the outer
            // activity's context.
            Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            // setTextSize with a single float uses scaled-pixel units.
            holder.appname.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Runs on a background thread. It appends to arrAdDataInterstitial, which is the same list
     * object read from the cache in setUpViews. Only success == 1 adds entries. A JSON error
     * part-way leaves the entries already added stored in the cache.
     */
    private void getAdDataInterstitial() {
        String adurl = HOST_URL + "getadinterstitial.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<>(11);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(httppost);
            // EntityUtils to get the response content
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);
            JSONObject jsonObject = new JSONObject(result);
            // The success value is stored in the field. If the key is missing, the JSONException
            // is caught and the field keeps its earlier value.
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject adObject = jsonArray.getJSONObject(i);
                    String app_name = adObject.getString("app_name");
                    String package_name = adObject.getString("package_name");
                    String app_icon = adObject.getString("app_icon");

                    TapToStartActivity.AdData adData = new TapToStartActivity.AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdDataInterstitial.add(adData);
                    // The cache is written after every entry. For example, a "data" array with 2
                    // objects grows the list by 2 and stores it twice.
                    TapToStartActivity.AdData.setArrAdDataInterstitial(arrAdDataInterstitial);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {

        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    private class AdDataInterstitialFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            getAdDataInterstitial();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, which is why showAd, which touches views, is
            // called here and not from doInBackground.
            showAd();
        }
    }
}
