/*
 * Caches one row's name text and connect button between getView calls.
 */
package com.braretia.android.antplus.activity;

import android.widget.Button;
import android.widget.TextView;

class DeviceViewHolder
{

    TextView nameView;
    Button connectButton;

    DeviceViewHolder()
    {
    }
}
