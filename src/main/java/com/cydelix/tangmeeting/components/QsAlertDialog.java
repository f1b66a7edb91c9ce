/*
 * A Dialog subclass whose nested Builder collects a title, a message or custom view, and up to two
 * buttons with click listeners, then builds the finished dialog in create(). create() inflates one
 * layout that holds two button rows: a side-by-side pair and a stacked pair. Both rows get the
 * same texts and listeners, and which one is visible depends on the button text lengths. The
 * title, dividers and body are then shown or hidden from what was set. The dialog is returned
 * without being shown, and button taps call only the supplied listeners, which receive the dialog
 * so they can dismiss it.
 */
package com.cydelix.tangmeeting.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.util.CommonUtil;

/**
 * <p>Dialog for some hints or operation info
 */
public class QsAlertDialog extends Dialog {

    public QsAlertDialog(Context context) {
        super(context);
    }

    /**
     * The theme constructor is the one create() uses, with the GnetQsDialog style.
     */
    public QsAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        /**
         * Values stored by the setters and read only inside create(); a null text means that part
         * is left out.
         */
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        /**
         * DialogInterface.OnClickListener, inherited through Dialog; each one gets the dialog and
         * the BUTTON_POSITIVE or BUTTON_NEGATIVE constant.
         */
        private OnClickListener positiveButtonClickListener,
                negativeButtonClickListener;
        /**
         * View references that create() overwrites each time it runs. Each call inflates a fresh
         * layout, so the Builder can produce several dialogs.
         */
        private TextView mContent;
        private TextView mTitle;
        private TextView mPostiveBtn;
        private TextView mNegativeBtn;
        private TextView mPostiveBtnV;
        private TextView mNegativeBtnV;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // Resource overloads resolve the text at call time through context.getText and cast
            // the result to String.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.If a message is set, the
         * contentView is not added to the Dialog...
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            // The listener may be null; the button is still shown with its text, and tapping it
            // does nothing.
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public QsAlertDialog create() {
            // The layout is inflated with no parent and added to the dialog at full width and
            // wrapped height.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final QsAlertDialog dialog = new QsAlertDialog(context, R.style.GnetQsDialog);
            View layout = inflater.inflate(R.layout.gnet_layout_qs_alert_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            mTitle = (TextView) layout.findViewById(R.id.tv_title);
            mContent = (TextView) layout.findViewById(R.id.tv_content);
            mPostiveBtn = (TextView) layout.findViewById(R.id.positiveButton);
            mNegativeBtn = (TextView) layout.findViewById(R.id.negativeButton);

            mPostiveBtnV = (TextView) layout.findViewById(R.id.positiveButton2);
            mNegativeBtnV = (TextView) layout.findViewById(R.id.negativeButton2);

            // With no title, the title view is removed and the message text turns black.
            mTitle.setText(title);
            if (TextUtils.isEmpty(title)) {
                mTitle.setVisibility(View.GONE);
                mContent.setTextColor(ContextCompat.getColor(context,R.color.gnet_fontBlack));
            }

            // set the confirm button
            if (positiveButtonText != null) {
                // The same text and listener go to both rows, so the button works whichever row
                // the length check below leaves visible.
                mPostiveBtn.setText(positiveButtonText);
                mPostiveBtnV.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    mPostiveBtn
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                    mPostiveBtnV
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // A missing text hides that button in both rows.
                mPostiveBtn.setVisibility(View.GONE);
                mPostiveBtnV.setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                mNegativeBtn.setText(negativeButtonText);
                mNegativeBtnV.setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    mNegativeBtn
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                    mNegativeBtnV
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                mNegativeBtn.setVisibility(View.GONE);
                mNegativeBtnV.setVisibility(View.GONE);
            }

            // split_line and split_line2 are the dividers between the two buttons, so they are
            // hidden unless both buttons exist.
            if (positiveButtonText == null || negativeButtonText == null) {
                layout.findViewById(R.id.split_line).setVisibility(View.GONE);
                layout.findViewById(R.id.split_line2).setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the space of split_line_2 when there are no
            // buttons.
            if (positiveButtonText == null && negativeButtonText == null) {
                layout.findViewById(R.id.split_line_2).setVisibility(View.INVISIBLE);
            } else {
                layout.findViewById(R.id.split_line_2).setVisibility(View.VISIBLE);
            }

            // The length checks need both texts, so a single button always stays in the
            // side-by-side row at its default size.
            if (positiveButtonText != null && negativeButtonText != null) {
                // If either text has 6 or more characters, only the side-by-side buttons get the
                // smaller gnet_comm_level_02 size. The dimension is in pixels and is converted
                // with px2sp because setTextSize(float) expects sp. For example, "Confirm" (7
                // characters) with "No" shrinks both buttons.
                if (positiveButtonText.length() >= 6 || negativeButtonText.length() >= 6) {
                    mPostiveBtn.setTextSize(CommonUtil.px2sp(context, TangSdkApp.getAppContext().getResources().getDimension(R.dimen.gnet_comm_level_02)));
                    mNegativeBtn.setTextSize(CommonUtil.px2sp(context, TangSdkApp.getAppContext().getResources().getDimension(R.dimen.gnet_comm_level_02)));
                }
                // If either text has 12 or more characters, the side-by-side row is hidden and the
                // stacked row is shown. For example, "Leave the meeting" (17 characters) with
                // "Stay" stacks the buttons.
                if (positiveButtonText.length() >= 12 || negativeButtonText.length() >= 12) {
                    layout.findViewById(R.id.btn_container).setVisibility(View.GONE);
                    layout.findViewById(R.id.btn_container2).setVisibility(View.VISIBLE);
                }
            }


            // set the content message
            if (message != null) {
                // A message takes precedence; contentView is used only when the message is null.
                // It then replaces every child of the content area and fills it. With neither set,
                // mContent keeps the text from the layout.
                mContent.setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body

                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            // The same inflated layout that was added above is set as the dialog's content view
            // before the dialog is returned.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
