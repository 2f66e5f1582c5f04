/*
 * Thin fluent wrapper over AlertDialog.Builder: each setter hands its argument to the platform
 * builder and returns this so calls chain, and show creates and displays the dialog and returns
 * it.
 */
package zd.cornermemory.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 带标题、自定义内容和至多三个按钮的对话框；按钮先执行监听，再关闭对话框。
 */
public class CustomDialog {

    public static class Builder {
        /**
         * Holds all the configuration; the wrapper keeps no state of its own.
         */
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setView(View view) {
            builder.setView(view);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            // Each call builds a new dialog from the current settings, so calling it twice shows
            // two dialogs.
            return builder.show();
        }
    }
}
