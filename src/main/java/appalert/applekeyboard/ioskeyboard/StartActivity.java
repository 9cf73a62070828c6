/*
 * Entry screen showing a grid of other apps from a remote catalog, where each cell opens that
 * app's store page, plus a button that moves on to MainActivity. onCreate checks connectivity,
 * preloads an interstitial and starts AppListTask. On a background thread the task posts this
 * package's name, parses the JSON app_list into AppInfo objects and appends them to the shared
 * apps list. Then onPostExecute, on the main thread, builds the grid from that list. Because
 * onPostExecute runs only after doInBackground returns, the grid sees every entry the fetch added.
 * Back presses on this screen do nothing.
 */
package appalert.applekeyboard.ioskeyboard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

import unnamed.AppGridAdapter;
import unnamed.AppInfo;
import unnamed.InterstitialAd;
import unnamed.PermissionActivity;
import unnamed.PermissionUtil;

public class StartActivity extends PermissionActivity {

    GridView appGrid;
    Context context;
    private LayoutInflater layoutInflater;
    private DisplayMetrics displayMetrics;
    private InterstitialAd interstitialAd;

    private static final String TAG = StartActivity.class.getSimpleName();
    boolean initialized = false;


    /**
     * Filled in onCreate from AppInfo.loadAll when online, then appended to by fetchAppList. The
     * grid adapter and the click handler both index into it by position.
     */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    boolean clickLocked = false;
    private final Runnable resetClickLock = new Runnable() {
        @Override
        public void run() {
            clickLocked = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        context = this;

        loadInterstitialAd();
        displayMetrics = new DisplayMetrics();

        if (PermissionUtil.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        }

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Offline, the no-internet view is shown and apps keeps its initial empty list. The task
        // below still starts but skips the fetch, so no grid appears.
        if (isNetworkAvailable()) {
            this.layoutInflater = (LayoutInflater) getSystemService(
                    LAYOUT_INFLATER_SERVICE);
            apps = AppInfo.loadAll();

        } else {
            findViewById(R.id.nointernet).setVisibility(View.VISIBLE);
        }

        // The grid is built only after this background task finishes.
        new AppListTask().execute("http://catalog.example/www/app_alert.php");
    }


    /**
     * Raw AsyncTask, so params and result are plain Objects and are cast. doInBackground returns
     * null, so showAppGrid always gets a null json and builds the grid from apps instead.
     */
    class AppListTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadAppList((String) params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            showAppGrid((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String loadAppList(String... params) {
            if (isNetworkAvailable()) {
                fetchAppList();
            }
            return null;
        }

        protected void showAppGrid(String json) {
            // With an empty list the grid gets no adapter, so nothing is shown.
            if (apps.size() > 0) {
                final AppGridAdapter appAdapter = new AppGridAdapter(
                        StartActivity.this, apps, 0);

                appGrid = findViewById(R.id.adGrid);
                appGrid.setAdapter(appAdapter);

                appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tries the store app's market: URI first. If no activity handles it,
                        // ActivityNotFoundException falls back to the web store page for the same
                        // package.
                        if (!(apps.size() < 1)) {
                            try {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="
                                                + apps.get(position)
                                                .getPackageName())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                                + apps.get(position).getPackageName())));
                            }

                        }
                    }
                });
            }

        }
    }


    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs.
     */
    public void goNext(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the start screen.
    }


    /**
     * Called from AppListTask's background thread, since Android forbids network calls on the main
     * thread. Every failure is printed and swallowed, so apps keeps whatever was added before the
     * failure. For example, if the third entry lacks package_name, getString throws and only the
     * first two entries stay.
     */
    public void fetchAppList() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = null;
        HttpResponse response = null;
        JSONObject jsonRootObject = null;

        try {
            post = new HttpPost("http://catalog.example/www/app_alert.php");


            // The 3 is only an initial capacity. One form-encoded pair is sent: pid set to this
            // app's package name.
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(3);
            pairs.add(new BasicNameValuePair("pid", getPackageName()));

            try {
                post.setEntity(new UrlEncodedFormEntity(pairs));
            } catch (UnsupportedEncodingException e1) {

                e1.printStackTrace();
            }
            try {
                response = httpClient.execute(post);
            } catch (IOException e) {

                e.printStackTrace();
            }

            final String myResponse = EntityUtils.toString(response.getEntity());
            Log.w("msg", myResponse);
            try {
                jsonRootObject = new JSONObject(myResponse);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            // Each element must carry app_name, package_name and infinity_icon strings. A missing
            // key throws JSONException, which ends the loop.
            JSONArray jsonArray = jsonRootObject.getJSONArray("app_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("app_name");
                String packageName = jsonObject.getString("package_name");
                String icon = jsonObject.getString("infinity_icon");

                AppInfo app = new AppInfo();
                app.setAppName(name);
                app.setPackageName(packageName);
                app.setIconUrl(icon);

                // Appended from the background thread before onPostExecute reads the list.
                apps.add(app);

            }

        } catch (ClientProtocolException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (JSONException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permitted = false;
        // Only request code 112 is handled. If write-storage is still not granted, the same
        // request is issued again, so the prompt repeats until the user grants it.
        switch (requestCode) {
            case 112:
                permitted = PermissionUtil.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!permitted) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                }
        }
    }

    /**
     * Builds a new ad each call, replacing the field.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.inst_placement));
        interstitialAd.loadAd();
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null network info means no active network. Only a connected network counts as
        // available.
        return (info != null && info.isConnected());
    }
}
