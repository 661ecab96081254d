/*
 * Builds simple alert, confirm and input dialogs in code on one Dialog owned by the factory. Each
 * public builder assembles a vertical LinearLayout of message text, divider views and buttons,
 * then sets it as the dialog's content and shows it. A size of 0 or less and a color of 0 select
 * defaults from the fields, with default sizes scaled through ScreenAdapter.computeWidth and
 * applied as pixels. Each button dismisses the dialog and then calls its optional callback, and
 * the dismiss listener installed in the constructor reports each dismissal. Calling another
 * builder on the same factory replaces the previous content.
 */
package com.smile.applibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.applibrary.screenadapter.ScreenAdapter;

public class DialogFactory {
    private Activity activity;
    /**
     * Default message size in design units; it is scaled by computeWidth only when a caller passes
     * a size of 0 or less.
     */
    private int txtSize = 34;
    private int txtColor = Color.BLACK;
    private int btnSize = 30;
    private int btnColor = Color.BLACK;
    /**
     * The single Dialog reused by every builder; each setContentView call replaces what was shown
     * before.
     */
    private Dialog dialog = null;
    private int lineColor = Color.LTGRAY;
    /**
     * Divider thickness in design units, turned into pixels by computeWidth.
     */
    private int lineWidth = 2;
    private OnDismissClickListener mOnDismissClickListener;


    /**
     * The dismiss listener is attached once and reads mOnDismissClickListener at dismissal time,
     * so setOnDismissClickListener works whether it is called before or after show.
     */
    public DialogFactory(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        // The no-title feature must be requested before any content is set, which is why it is
        // done here rather than in the builders.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mOnDismissClickListener != null) {
                    mOnDismissClickListener.onDismissClickListener(dialog);
                }
            }
        });
    }

    /**
     * Caller-supplied sizes are used as raw pixels without scaling; only the default is scaled. A
     * color of 0 (Color.TRANSPARENT) selects txtColor.
     */
    private TextView getDialogTextView(String alertTxt, int alertTxtSize, int alertTxtColor) {
        int padding = ScreenAdapter.getIntance().computeWidth(40);
        if (alertTxtSize <= 0) {
            alertTxtSize = ScreenAdapter.getIntance().computeWidth(txtSize);
        }
        if (alertTxtColor == 0) {
            alertTxtColor = txtColor;
        }
        TextView textView = new TextView(activity);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(alertTxtColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, alertTxtSize);
        textView.setText(alertTxt);
        return textView;
    }

    private Button getDialogBtn(String btnTxt, int btnTxtSize, int btnTxtColor) {
        if (btnTxtSize <= 0) {
            btnTxtSize = ScreenAdapter.getIntance().computeWidth(btnSize);
        }
        if (btnTxtColor == 0) {
            btnTxtColor = btnColor;
        }
        Button button = new Button(activity);
        // Weight 1 with MATCH_PARENT width makes two buttons in a horizontal row split the width
        // equally around the fixed-width vertical divider.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        button.setLayoutParams(param);
        button.setTextColor(btnTxtColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTxtSize);
        button.setText(btnTxt);
        return button;
    }

    //***************************************************************************封装button

    private Button getDialogSureBtn(String suerBtnTxt, int suerBtnTxtSize, int suerBtnTxtColor, final OnSureClickListener clickListener) {
        if (TextUtils.isEmpty(suerBtnTxt)) {
            suerBtnTxt = "确定";
        }
        Button button = getDialogBtn(suerBtnTxt, suerBtnTxtSize, suerBtnTxtColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onSureClickListener(dialog);
                    }
                }
            }
        });
        return button;
    }

    /**
     * Same pattern as the sure button, with "取消" as default text and OnCancelClickListener as
     * callback.
     */
    private Button getDialogCancelBtn(String cancelBtnTxt, int cancelBtnTxtSize, int cancelBtnTxtColor, final OnCancelClickListener mOnCancelClickListener) {
        if (TextUtils.isEmpty(cancelBtnTxt)) {
            cancelBtnTxt = "取消";
        }
        Button button = getDialogBtn(cancelBtnTxt, cancelBtnTxtSize, cancelBtnTxtColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (mOnCancelClickListener != null) {
                        mOnCancelClickListener.onCancelClickListener(dialog);
                    }
                }
            }
        });
        return button;
    }


    //************************************************************************** 分割line
    private View getDialogLineView(int color) {
        View lineView = new View(activity);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.getIntance().computeWidth(lineWidth));
        lineView.setBackgroundColor(color != 0 ? color : lineColor);
        lineView.setLayoutParams(viewParams);
        return lineView;
    }

    /**
     * Vertical divider between two buttons; MATCH_PARENT height makes it as tall as the button
     * row.
     */
    private View getDialogVerticalLineView(int color) {
        View lineView = new View(activity);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ScreenAdapter.getIntance().computeWidth(lineWidth), LinearLayout.LayoutParams.MATCH_PARENT);
        lineView.setBackgroundColor(color != 0 ? color : lineColor);
        lineView.setLayoutParams(viewParams);
        return lineView;
    }


    //**************************************************************************  添加 dismiss
    public void setOnDismissClickListener(OnDismissClickListener mOnDismissClickListener) {
        this.mOnDismissClickListener = mOnDismissClickListener;
    }


    //**************************************************************************  封装 dialog

    public void getDialogInput(String titleTxt, int titleTxtSize, int titleTxtColor, String suerBtnTxt, int suerBtnTxtSize, int suerBtnTxtColor, String cancelBtnTxt, int cancelBtnTxtSize, int cancelBtnTxtColor, EditText editTxt, OnSureClickListener clickListener, OnCancelClickListener mOnCancelClickListener) {
        if (editTxt != null) {
            LinearLayout linear = new LinearLayout(activity);
            linear.setOrientation(LinearLayout.VERTICAL);
            TextView alertTxt = getDialogTextView(titleTxt, titleTxtSize, titleTxtColor);//get title
            Button sureBtn = getDialogSureBtn(suerBtnTxt, suerBtnTxtSize, suerBtnTxtColor, clickListener);//get sure btn;
            Button cancelBtn = getDialogCancelBtn(cancelBtnTxt, cancelBtnTxtSize, cancelBtnTxtColor, mOnCancelClickListener);//get cancel btn;
            // Uses the lineColor field, so the input dialog has no per-call line color.
            View lineView = getDialogLineView(lineColor);//set horizontal line
            View lineView2 = getDialogLineView(lineColor);//set horizontal line
            View verticalLineView = getDialogVerticalLineView(lineColor);//set portrait line
            LinearLayout btnContainer = new LinearLayout(activity);//set button contain linear
            btnContainer.setOrientation(LinearLayout.HORIZONTAL);
            btnContainer.addView(cancelBtn);    //add cancel button in  contain linear
            btnContainer.addView(verticalLineView);//add portrait line in  contain linear
            btnContainer.addView(sureBtn);//add sure button in  contain linear
            linear.addView(alertTxt);//add title txt on the first line
            linear.addView(lineView);//add line in the second line
            linear.addView(editTxt);//add editText in the third line;
            linear.addView(lineView2);//add line in the forth line
            linear.addView(btnContainer);//add cancel and sure button in the last line;
            dialog.setContentView(linear);
            dialog.show();
        }
    }

    /**
     * The shorter overloads pass 0 and null, so every size, color and button text takes its
     * default.
     */
    public void getDialogInput(String titleTxt, EditText editTxt, OnSureClickListener clickListener) {
        if (editTxt != null) {
            getDialogInput(titleTxt, 0, 0, null, 0, 0, null, 0, 0, editTxt, clickListener, null);
        }
    }

    public void getDialogInput(String titleTxt, EditText editTxt, OnSureClickListener clickListener, OnCancelClickListener mOnCancelClickListener) {
        if (editTxt != null) {
            getDialogInput(titleTxt, 0, 0, null, 0, 0, null, 0, 0, editTxt, clickListener, mOnCancelClickListener);
        }
    }

    public void getDialogInput(String titleTxt, EditText editTxt) {
        if (editTxt != null) {
            getDialogInput(titleTxt, 0, 0, null, 0, 0, null, 0, 0, editTxt, null, null);
        }
    }

    /**
     * Two-button confirmation with sure on the left and cancel on the right, the reverse of
     * getDialogInput. Empty or null sureTxt only logs and shows nothing. The lineColor parameter
     * shadows the field, and 0 lets getDialogLineView fall back to the field.
     */
    public void getDialogSure(String sureTxt, int alertTxtSize, int alertTxtColor, String suerBtnTxt, int suerBtnTxtSize, int suerBtnTxtColor
            , String cancelBtnTxt, int cancelBtnTxtSize, int cancelBtnTxtColor, int lineColor, OnSureClickListener clickListener, OnCancelClickListener mOnCancelClickListener) {
        if (TextUtils.isEmpty(sureTxt)) {
            Logger.i("appwarn", "DialogFactory.java-->getDialogAlert()" + "参数为null");
            return;
        }
        LinearLayout linear = new LinearLayout(activity);
        linear.setOrientation(LinearLayout.VERTICAL);
        TextView alertTxt = getDialogTextView(sureTxt, alertTxtSize, alertTxtColor);//get title
        Button cancelBtn = getDialogCancelBtn(cancelBtnTxt, cancelBtnTxtSize, cancelBtnTxtColor, mOnCancelClickListener);//get cancel btn;
        Button sureBtn = getDialogSureBtn(suerBtnTxt, suerBtnTxtSize, suerBtnTxtColor, clickListener);//get sure btn;
        View lineView = getDialogLineView(lineColor);//set horizontal line
        View verticalLineView = getDialogVerticalLineView(lineColor);//set portrait line
        LinearLayout btnContainer = new LinearLayout(activity);//set button contain linear
        btnContainer.setOrientation(LinearLayout.HORIZONTAL);
        btnContainer.addView(sureBtn);    //add sure button in  contain linear
        btnContainer.addView(verticalLineView);//add portrait line in  contain linear
        btnContainer.addView(cancelBtn);//add cancel button in  contain linear
        linear.addView(alertTxt);//add title txt on the first line
        linear.addView(lineView);//add line in the second line
        linear.addView(btnContainer);//add cancel and sure button in the last line;
        dialog.setContentView(linear);
        dialog.show();
    }

    /**
     * When only one callback is given, the other button still dismisses the dialog but notifies
     * only the dismiss listener.
     */
    public void getDialogSure(String sureTxt, OnSureClickListener clickListener) {
        getDialogSure(sureTxt, 0, 0, null, 0, 0, null, 0, 0, 0, clickListener, null);
    }

    public void getDialogSure(String sureTxt, OnCancelClickListener mOnCancelClickListener) {
        getDialogSure(sureTxt, 0, 0, null, 0, 0, null, 0, 0, 0, null, mOnCancelClickListener);
    }

    public void getDialogSure(String sureTxt, OnSureClickListener clickListener, OnCancelClickListener mOnCancelClickListener) {
        getDialogSure(sureTxt, 0, 0, null, 0, 0, null, 0, 0, 0, clickListener, mOnCancelClickListener);
    }

    public void getDialogSure(String sureTxt) {
        getDialogSure(sureTxt, 0, 0, null, 0, 0, null, 0, 0, 0, null, null);
    }

    //************************************************************************************************单个按钮

    public void getDialogToast(String alertTxt, int alertTxtSize, int alertTxtColor, String suerBtnTxt, int suerBtnTxtSize, int suerBtnTxtColor
            , int lineColor, OnSureClickListener clickListener) {
        if (TextUtils.isEmpty(alertTxt)) {
            Logger.i("appwarn", "DialogFactory.java-->getDialogAlert()" + "参数为null");
            return;
        }
        LinearLayout linear = new LinearLayout(activity);
        linear.setOrientation(LinearLayout.VERTICAL);
        TextView textView = getDialogTextView(alertTxt, alertTxtSize, alertTxtColor);//get title
        // When lineColor is 0 but a text color was given, the divider takes the text color, so red
        // text with lineColor 0 gives a red line. With both 0, the lineColor field is used.
        View lineView = getDialogLineView((lineColor == 0 && alertTxtColor != 0) ? alertTxtColor : lineColor);//set horizontal line
        // Empty text becomes "知道了" here, before getDialogSureBtn's own "确定" default can apply.
        Button button = getDialogSureBtn(TextUtils.isEmpty(suerBtnTxt) ? "知道了" : suerBtnTxt, suerBtnTxtSize, suerBtnTxtColor, clickListener);//get sure btn;
        linear.addView(textView);
        linear.addView(lineView);
        linear.addView(button);
        dialog.setContentView(linear);
        dialog.show();

    }

    //********************************************************************************************
    public void getDialogToast(String alertTxt, String suerBtnTxt, OnSureClickListener clickListener) {
        getDialogToast(alertTxt, 0, 0, suerBtnTxt, 0, 0, 0, clickListener);
    }

    public void getDialogToast(String alertTxt, String suerBtnTxt) {
        getDialogToast(alertTxt, 0, 0, suerBtnTxt, 0, 0, 0, null);
    }

    public void getDialogToast(String alertTxt, OnSureClickListener clickListener) {
        getDialogToast(alertTxt, 0, 0, null, 0, 0, 0, clickListener);
    }

    public void getDialogToast(String alertTxt) {
        getDialogToast(alertTxt, 0, 0, null, 0, 0, 0, null);
    }


    /**
     * Wraps any caller view in a vertical LinearLayout and shows it; the view must not already
     * have a parent.
     */
    public void getDialog(View view) {
        LinearLayout linear = new LinearLayout(activity);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.addView(view);
        dialog.setContentView(linear);
        dialog.show();
    }


    //**************************************************************************** click

    public interface OnSureClickListener {
        void onSureClickListener(Dialog dialog);
    }

    public interface OnCancelClickListener {
        void onCancelClickListener(Dialog dialog);
    }

    /**
     * Called with the factory's Dialog from the OnDismissListener set in the constructor.
     */
    public interface OnDismissClickListener {
        void onDismissClickListener(Dialog dialog);
    }

}
