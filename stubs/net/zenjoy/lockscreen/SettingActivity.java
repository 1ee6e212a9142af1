// Stand-in for the lock screen library's settings screen (see LockScreenConfig): one checkbox
// bound to lockEnabled.
package net.zenjoy.lockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox lockEnabled = new CheckBox(this);
        lockEnabled.setText("Lock screen enabled");
        lockEnabled.setChecked(LockScreenConfig.getInstance(this).isLockEnabled());
        lockEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                LockScreenConfig.getInstance(SettingActivity.this).setLockEnabled(isChecked);
            }
        });
        setContentView(lockEnabled);
    }
}
