/*
 * Stand-in for the banner library's page holder, written for this app: makes the view of one banner
 * page and binds one data item to it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
