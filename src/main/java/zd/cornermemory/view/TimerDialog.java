/*
 * Shows a dialog titled with a given text and four tappable choices, each reporting a fixed code
 * to one listener. Builder holds the title and listener until create, which inflates the layout,
 * wires the choices to codes 0 to 3 and dismisses after each callback. Cancelling also reports 3.
 * show sets the window width and stops outside taps from closing it.
 */
package zd.cornermemory.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import zd.cornermemory.R;
import zd.cornermemory.utils.Configs;

/**
 * 用于选择修改成绩的对话框
 */
public class TimerDialog extends Dialog {
    public TimerDialog(Context context) {
        super(context);
    }

    public TimerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        Window dw = getWindow();
        WindowManager.LayoutParams p = dw.getAttributes();
        // Width is 260 multiplied by Configs.scale and rounded; a scale of 1.5 gives 390.
        p.width = Math.round(260 * Configs.scale);
        dw.setAttributes(p);

        // Outside taps no longer close the dialog, but the back key still cancels it, which
        // reaches the cancel listener set in create.
        setCanceledOnTouchOutside(false);
        super.show();
    }

    /**
     * Call the setters before create or show; create reads the title once, and every handler reads
     * the listener field when tapped.
     */
    public static class Builder {
        private Context context;
        private String timerStr;
        private DialogInterface.OnClickListener mOnClickListener;

        public void setTimerStr(String timerStr) {
            this.timerStr = timerStr;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public void setmOnClickListener(DialogInterface.OnClickListener mOnClickListener) {
            this.mOnClickListener = mOnClickListener;
        }

        public TimerDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);

            final TimerDialog dialog = new TimerDialog(context, R.style.TimerDialog);
            // Inflated without a parent, so the wrap-content size comes from the params given to
            // addContentView.
            View layout = inflater.inflate(R.layout.timer_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView no = (TextView) layout.findViewById(R.id.no);
            TextView add2 = (TextView) layout.findViewById(R.id.add2);
            TextView dnf = (TextView) layout.findViewById(R.id.dnf);
            TextView cancel = (TextView) layout.findViewById(R.id.cancel);
            TextView title = (TextView) layout.findViewById(R.id.title);

            title.setText(timerStr);

            // Without a listener no handlers are attached, so the choices do nothing and
            // cancelling reports nothing.
            if (mOnClickListener != null) {
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs before dismiss; the views report 0 for no, 1 for add2,
                        // 2 for dnf and 3 for cancel.
                        mOnClickListener.onClick(dialog, 0);
                        dialog.dismiss();
                    }
                });

                add2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnClickListener.onClick(dialog, 1);
                        dialog.dismiss();
                    }
                });

                dnf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnClickListener.onClick(dialog, 2);
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnClickListener.onClick(dialog, 3);
                        dialog.dismiss();
                    }
                });

                // Back-key cancels report 3, the same code as the cancel view, so callers cannot
                // tell them apart.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        mOnClickListener.onClick(dialog, 3);
                        dialog.dismiss();
                    }
                });
            }

            return dialog;
        }

        /**
         * 显示对话框
         */
        public void show() {
            // Each call builds a new dialog and returns nothing, so only its choices or a cancel
            // close it.
            TimerDialog dialog = create();
            dialog.show();
        }
    }
}
