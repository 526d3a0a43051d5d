/*
 * Builds a bottom-anchored, full-width report sheet whose reason rows come from a string array
 * rather than the layout. onCreate adds one 48dp row per reason, each tied to its 1-based number,
 * and all three outcomes go through the single listener set by setMyOnClickListener. Neither the
 * rows nor the cancel button close the dialog themselves.
 */
package com.ixrelia.www.nativeapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;

/**
 * Lets the user pick why a post or comment is reported. The reason goes to doReport as its number,
 * counted from 1 in the order of R.array.parts_report_reasons; "取消" calls doCancel, and closing
 * it otherwise (a tap outside, the back key) calls doDismiss. The listener closes the dialog.
 */
public class ReportTypeDialog extends Dialog {
    private MyOnClickListener myOnClickListener;

    public ReportTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report_type);
        Window window = getWindow();
        // setLayout after setContentView stretches the sheet to the screen width. When the window
        // is null this is skipped, and the dialog keeps its default size and position.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout types = (LinearLayout) findViewById(R.id.ll_report_types);
        String[] reasons = getContext().getResources().getStringArray(R.array.parts_report_reasons);
        // 48 dp is converted to pixels for this screen; at a density of 2.0 each row is 96 px
        // tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics());
        for (int i = 0; i < reasons.length; i++) {
            // The click listener needs a final copy of the 1-based number; with three reasons the
            // rows report 1, 2 and 3.
            final int type = i + 1;
            TextView reason = new TextView(getContext());
            reason.setText(reasons[i]);
            reason.setGravity(Gravity.CENTER);
            reason.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            reason.setTextColor(getContext().getResources().getColor(R.color.parts_dialog_text));
            reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, not when the rows are built, so it
                    // may be set after show().
                    if (myOnClickListener != null) {
                        myOnClickListener.doReport(type);
                    }
                }
            });
            types.addView(reason, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        findViewById(R.id.tv_report_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.doCancel();
                }
            }
        });
        setCanceledOnTouchOutside(true);
        // onCancel fires for a tap outside or the back key but not for dismiss(). A listener that
        // dismisses after doReport or doCancel therefore does not also trigger doDismiss.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (myOnClickListener != null) {
                    myOnClickListener.doDismiss();
                }
            }
        });
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public interface MyOnClickListener {
        void doReport(int type);

        void doCancel();

        void doDismiss();
    }
}
