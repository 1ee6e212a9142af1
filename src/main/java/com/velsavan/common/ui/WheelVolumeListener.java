/*
 * Callback through which HorizontalWheel reports each step as the fraction step / max.
 */
package com.velsavan.common.ui;

public interface WheelVolumeListener {
    void onVolumeChanged(float percentage);
}
