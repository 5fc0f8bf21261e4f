/*
 * Tabbed container for reviewing one track, hosting the main summary, map and chart screens, each
 * started with the same "trackid" extra. When the "indoor" extra is true, the map tab is skipped,
 * so two tabs are added instead of three. Every tab indicator is then given a fixed height of 35
 * density-independent pixels.
 */
package com.braretia.android.ui.activity.review;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TabHost;

import com.braretia.android.ui.activity.pro.R;

public class ReviewTabsActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean indoor = getIntent().getBooleanExtra("indoor", false);

        TabHost tabHost = getTabHost();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 35 dp to pixels; for example, a density of 1.5 gives 52.5, truncated to 52
        // pixels.
        int btnHeight = (int) (35 * metrics.density);

        // Tab for Main
        Intent intent = new Intent(ReviewTabsActivity.this, ReviewMainActivity.class);
        intent.putExtra("trackid", getIntent().getExtras().getInt("trackid", 0));

        // Tab for Map
        Intent intent2 = new Intent(ReviewTabsActivity.this, ReviewMapActivity.class);
        intent2.putExtra("trackid", getIntent().getExtras().getInt("trackid", 0));

        // Tab for Chart
        Intent intent3 = new Intent(ReviewTabsActivity.this,ReviewChartActivity.class);
        intent3.putExtra("trackid", getIntent().getExtras().getInt("trackid", 0));

        Resources res = this.getResources();

        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(res.getString(R.string.main_tab)).setContent(intent));

        // Indoor tracks have no map tab, so the chart tab becomes child 1 of the tab widget.
        if(!indoor) {
            tabHost.addTab(tabHost.newTabSpec("tab2")
                    .setIndicator(res.getString(R.string.map_tab)).setContent(intent2));
        }

        tabHost.addTab(tabHost.newTabSpec("tab3")
                .setIndicator(res.getString(R.string.chart_tab)).setContent(intent3));

        // Children 0 and 1 exist in both layouts; child 2 exists only when the map tab was added,
        // hence the same indoor check below.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = btnHeight;
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = btnHeight;

        if(!indoor) {
            tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = btnHeight;
        }
    }
}
