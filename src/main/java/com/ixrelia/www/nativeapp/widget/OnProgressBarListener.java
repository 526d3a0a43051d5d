/*
 * Callback for progress reported as a current value out of a total.
 */
package com.ixrelia.www.nativeapp.widget;

public interface OnProgressBarListener {
    public void onProgressChange(int current, int total);
}
