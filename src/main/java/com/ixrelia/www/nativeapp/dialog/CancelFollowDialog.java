/*
 * Confirmation dialog for an unfollow. It shows the message given to the constructor once it is
 * created, and both buttons close it, but only the confirm button reaches the listener.
 */
package com.ixrelia.www.nativeapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;

/**
 * Asks before an unfollow: shows the message, and "确定" hands on to doCancelFollow.
 */
public class CancelFollowDialog extends Dialog implements View.OnClickListener {
    private String msg;
    private MyOnClickListener myOnClickListener;

    public CancelFollowDialog(Context context, String msg) {
        super(context);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; calling it after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_follow);
        ((TextView) findViewById(R.id.tv_cancel_follow_msg)).setText(msg);
        findViewById(R.id.tv_cancel_follow_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel_follow_cancel).setOnClickListener(this);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog on either button even when no listener is set; a null
        // listener only skips the callback.
        dismiss();
        if (v.getId() == R.id.tv_cancel_follow_ok && myOnClickListener != null) {
            myOnClickListener.doCancelFollow();
        }
    }

    public interface MyOnClickListener {
        void doCancelFollow();
    }
}
