/*
 * Base for actions on list items: the constructor stores a Context for subclasses, and each
 * subclass runs its request in the four-argument doAction and reports to onActionResult with the
 * item position and its own type number.
 */
package com.ixrelia.www.nativeapp.http.action;

import android.content.Context;

import java.util.List;

/**
 * 响应列表响应动作
 *
 */

public abstract class IAction {
    Context mContext;

    public IAction(Context context) {
        mContext = context;
    }

    /**
     * Passes null for selectedIds, so it only suits subclasses that do not read that list.
     */
    public void doAction(onActionResult actionResult, String[] params, int position) {
        doAction(actionResult, params, null, position);
    }

    public abstract void doAction(onActionResult actionResult, String[] params, List<Integer> selectedIds, int position);


    /**
     * 网络请求结果回调
     */
    public interface onActionResult {
        void onSuccess(int position, int type);

        void onError(int position, int type);
    }
}
