// Stand-in for the Mobvista app wall SDK's wall screen (see MobVistaSDK): it shows its unit_id.
package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MVActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("App wall " + getIntent().getStringExtra("unit_id"));
        setContentView(text);
    }
}
