/*
 * Shows live workout data on the watch in a paged dashboard and relays start requests to a
 * connected node. onCreate builds the pager, the dot indicator and the Wearable client, and reads
 * the launch intent's mime type into activityType. On connection, stored data items are requested
 * and a change listener is added. handleDataEvents and applySession, static entry points for
 * helper objects, feed updateFromDataMap, which copies each /session/workout field into the
 * Dashboard state. A deleted /session/workout item closes the activity, and the heart-rate
 * receiver is attached only between onResume and onPause.
 */
package com.braretia.wear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.wearable.view.GridViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.braretia.android.ui.activity.pro.R;
import com.braretia.wear.ui.DashGridPagerAdapter;

public class MainActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Latest workout values, as written by updateFromDataMap.
     */
    public Dashboard state = new Dashboard();
    /**
     * Target for /start messages; when it is null, sendStart asks for the connected nodes instead.
     */
    Node node;
    private GoogleApiClient apiClient;
    private GridViewPager pager;
    private DashGridPagerAdapter adapter;
    private DataChangedListener dataListener;
    /**
     * Sent as the second byte of every /start payload; it stays 0 unless the launch intent's mime
     * type set it to 1, 2 or 3.
     */
    private byte activityType = 0;
    /**
     * When true, updateFromDataMap leaves the stored heart rate untouched while still taking every
     * other field.
     */
    boolean skipHeartRate = false;
    /**
     * Once true, displayDashboard ignores further calls.
     */
    private boolean displayed;

    BroadcastReceiver hrReceiver;

    public MainActivity() {
        hrReceiver = new HeartRateReceiver(this);
    }


    /**
     * Gives a view the round background, a square size and equal margins on all sides, both given
     * in dp and converted to pixels, and centres it vertically in its LinearLayout row.
     */
    final void styleDot(View dot, int size, int margin) {
        dot.setBackground(getResources().getDrawable(R.drawable.round));
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(dpToPx(size), dpToPx(size));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(dpToPx(margin), dpToPx(margin), dpToPx(margin), dpToPx(margin));
        dot.setLayoutParams(params);
    }

    /**
     * Applies each changed /session/workout item as soon as it is read, but finishes only after
     * the loop and after releasing the buffer. Later events in the same batch are therefore still
     * applied, and the buffer is freed before the activity goes away.
     */
    private void handleDataEvents(DataEventBuffer dataEvents) {

        boolean stopped = false;
        for (DataEvent ev : dataEvents) {
            final Uri uri = ev.getDataItem().getUri();
            uri.getHost();
            if (ev.getType() == DataEvent.TYPE_CHANGED) {
                String path = ev.getDataItem().getUri().getPath();
                if ("/session/workout".equals(path)) {
                    DataMap dataMap = DataMap.fromByteArray(ev.getDataItem().getData());
                    updateFromDataMap(dataMap);
                }

            } else if (ev.getType() == DataEvent.TYPE_DELETED) {
                if ("/session/workout".equals(ev.getDataItem().getUri().getPath())) {
                    Log.i("MainActivity", "DATA ITEM DELETED: " + ev.getDataItem().getUri());
                    stopped = true;
                }
            }
        }
        dataEvents.release();

        if (stopped) {
            finish();
        }
    }

    /**
     * The local start time is the watch's elapsedRealtime at the moment this map is applied, not a
     * value taken from the map. The map's startTime and currentTime go to pause time and elapsed
     * base respectively.
     */
    private void updateFromDataMap(DataMap dataMap) {
        state.setStarted(true);
        state.setDistance(dataMap.getDouble("distance"));
        state.setDuration(dataMap.getInt("duration"));
        state.setSpeed(dataMap.getDouble("currentSpeed"));
        state.setMaxSpeed(dataMap.getDouble("maxSpeed"));
        state.setPace(dataMap.getDouble("paceSpeed"));
        if (!skipHeartRate) {
            state.setHeartRate(dataMap.getInt("heartRate"));
        }
        state.setMaxHeartRate(dataMap.getInt("maxHeartRate"));
        state.setCalories(dataMap.getInt("calories"));
        state.setHeartRatePercent(dataMap.getInt("heartRatePercent"));
        state.setUnits(dataMap.getInt("units"));
        state.setPauseTime(dataMap.getLong("startTime"));
        state.setElapsedBase(dataMap.getLong("currentTime"));
        state.setStartTime(SystemClock.elapsedRealtime());

    }

    /**
     * These static bridges let helper classes in this package reach private methods.
     */
    static void handleDataChanged(MainActivity activity, DataEventBuffer dataEvents) {
        activity.handleDataEvents(dataEvents);
    }

    static void applySession(MainActivity activity, DataMap dataMap) {
        activity.updateFromDataMap(dataMap);
    }

    /**
     * Scales by the display density, so 6 dp at density 2.0 becomes 12 px; the cast truncates any
     * fraction.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Shows the dashboard first, then sends {command, activityType}. Nothing is sent while the
     * client is disconnected, and when no node is known the connected-node lookup is used with its
     * error display turned on.
     */
    public void sendStart(byte command) {
        Log.i("MainActivity", "sendStartMessage");
        displayDashboard(true);
        byte[] data = {command, activityType};
        if (apiClient.isConnected()) {
            if (node != null) {
                Wearable.MessageApi.sendMessage(apiClient, node.getId(), "/start", data);
            } else {
                sendStartToNodes(/* displayError= */true, command);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    public void updateDotIndicator(boolean visible) {
        // Draws four dots, or five once the dashboard is started, one per page; the first dot is
        // then restyled larger, at 6 dp with 4 dp margins.
        int pages = visible ? 5 : 4;
        LinearLayout dotIndicator = (LinearLayout) findViewById(R.id.dotlayout);
        dotIndicator.removeAllViewsInLayout();
        for (int i = 0; i < pages; i++) {
            View dot = new View(this);
            styleDot(dot, 4, 6);
            dotIndicator.addView(dot);
        }
        styleDot(dotIndicator.getChildAt(0), 6, 4);
    }

    void sendStartToNodes(boolean displayMessage, byte command) {
        Wearable.NodeApi.getConnectedNodes(apiClient)
                .setResultCallback(new ConnectedNodesCallback(this, displayMessage, command));
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Requests the items already stored, with the results handled by DataItemsCallback, then
        // registers for later changes.
        Wearable.DataApi.getDataItems(apiClient)
                .setResultCallback(new DataItemsCallback(this));
        dataListener = new DataChangedListener(this);
        Wearable.DataApi.addListener(apiClient, dataListener);
    }

    @Override
    protected void onDestroy() {
        // The listener exists only after onConnected has run, so it is removed only if it was
        // added and the client is still connected.
        if (dataListener != null && apiClient.isConnected()) {
            Wearable.DataApi.removeListener(apiClient, dataListener);
        }
        apiClient.disconnect();
        super.onDestroy();
    }

    public void displayDashboard(boolean start) {
        // A call with start false leaves displayed false, so a later call can still switch to the
        // started layout; after a call with true, nothing changes again.
        if (!displayed) {
            displayed = start;
            Log.i("MainActivity", "displayDashboard:" + start);
            adapter.setStarted(start);
            updateDotIndicator(start);
            pager.setCurrentItem(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        getResources();

        pager = (GridViewPager) findViewById(R.id.pager);

        pager.setOnApplyWindowInsetsListener(new InsetsListener(this));

        adapter = new DashGridPagerAdapter(this, getFragmentManager());
        pager.setAdapter(adapter);

        LinearLayout dotIndicator = (LinearLayout) findViewById(R.id.dotlayout);
        pager.setOnPageChangeListener(new PagerHighlightListener(this, dotIndicator));
        // displayed is still false here, so the pager starts with the four-dot layout.
        updateDotIndicator(displayed);
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();
        apiClient.connect();

        Intent intent = getIntent();


        // activityType stays 0 for any other or missing mime type; a CompletedActionStatus extra
        // hands the stop to StopWorkoutService with its STOP action.
        if (intent != null) {
            String type = intent.getType();
            Log.i("MainActivity", "received mimeType:" + type);
            if (type != null) {
                String action = intent.getStringExtra("actionStatus");
                if ("vnd.google.fitness.activity/running".equals(type)) {
                    Log.i("MainActivity", "Running");
                    activityType = 1;
                } else if ("vnd.google.fitness.activity/biking".equals(type)) {
                    Log.i("MainActivity", "Cycling");
                    activityType = 2;
                } else if ("vnd.google.fitness.activity/other".equals(type)) {
                    Log.i("MainActivity", "Workout");
                    activityType = 3;
                }
                if ("ActiveActionStatus".equals(action)) {
                    Log.i("MainActivity", "ACTION: start");
                } else if ("CompletedActionStatus".equals(action)) {
                    Log.i("MainActivity", "ACTION: stop");
                    Intent stopIntent = new Intent(this, StopWorkoutService.class);
                    stopIntent.setAction("com.braretia.STOP");
                    startService(stopIntent);
                }
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("MainActivity", "new intent type:" + intent.getType() + " action:" + intent.getAction());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(hrReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(hrReceiver, new IntentFilter("com.braretia.HR"));
    }
}
