// Stand-in for the Mobvista app wall SDK's wall handler (see MobVistaSDK): loading puts one
// plain entry, the title logo, into the container.
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {

    private final Map<String, Object> properties;
    private final Context context;
    private final ViewGroup container;

    public MvWallHandler(Map<String, Object> properties, Context context, ViewGroup container) {
        this.properties = properties;
        this.context = context;
        this.container = container;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void load() {
        ImageView entry = new ImageView(context);
        entry.setImageResource((Integer) properties.get("wall_title_logo_id"));
        container.removeAllViews();
        container.addView(entry);
    }
}
