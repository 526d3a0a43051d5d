/*
 * Stand-in for the multi-image-selector library's MultiImageSelector, written for this app from its
 * callers: a builder that starts MultiImageSelectorActivity for a result. The activity lists the
 * images on the device and returns the chosen paths as an ArrayList<String> under EXTRA_RESULT
 * ("select_result"), the extra the callers read in onActivityResult.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MultiImageSelector {

    public static final String EXTRA_RESULT = "select_result";

    private boolean showCamera = true;
    private int maxCount = 9;
    private boolean multi = true;
    private ArrayList<String> origin;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** Offers a first cell that takes a new picture with the camera. */
    public MultiImageSelector showCamera(boolean show) {
        this.showCamera = show;
        return this;
    }

    /** At most this many images can be chosen in multi mode. */
    public MultiImageSelector count(int count) {
        this.maxCount = count;
        return this;
    }

    /** One tap chooses one image and returns. */
    public MultiImageSelector single() {
        this.multi = false;
        return this;
    }

    /** Taps toggle images, up to count; the done button returns them. */
    public MultiImageSelector multi() {
        this.multi = true;
        return this;
    }

    /** Paths shown as already chosen. */
    public MultiImageSelector origin(ArrayList<String> images) {
        this.origin = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, multi);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED, origin);
        }
        return intent;
    }
}
