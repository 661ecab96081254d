/*
 * Generic single-field edit screen started for a result. The caller's Intent extras set the title,
 * hint, starting text, input type, an optional top hint and optional top or bottom save buttons.
 * Any of the save views runs submit and then finishes. submit returns RESULT_OK with the new text
 * under KEY_EDIT_INFO only when that text is non-empty and differs from the starting text;
 * otherwise no result is set, so the caller receives the default RESULT_CANCELED.
 */
package com.dravodor.BroadBandEast.User.main;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;

public class EditInfoActivity extends BaseNetWorkActivity {

    private EditText mEtContent;

    private TextView mTvSubmit;

    public static final String KEY_EDIT_INFO = "key_edit_info";

    public static final String KEY_EDIT_INFO_HINT = "key_edit_info_hint";

    public static final String KEY_EDIT_TITLE = "key_edit_title";

    public static final String KEY_EDIT_TOP_SAVE = "key_top_save";

    public static final String KEY_EDIT_BOTTOM_SAVE = "key_bottom_save";

    public static final String KEY_EDIT_INPUT_TYPE = "key_edit_text_input_type";

    public static final String KEY_EDIT_TOP_HINT = "key_top_hint";

    /**
     * The extras of extra are copied into the launch Intent, and reQuestCode comes back in the
     * caller's onActivityResult.
     */
    public static void Start(Activity activity, int reQuestCode, Intent extra) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        activity.startActivityForResult(intent, reQuestCode);
    }

    private String content;

    private String hint;

    private String title;

    private TextView mTvTopHint;

    private TextView mTvTopSave;

    private TextView mTvBottomSave;

    /**
     * Runs from findViews after the views are found and calls initTitleBarView, so it relies on
     * the layout already being set.
     */
    private void parserIntentn() {
        content = getIntent().getStringExtra(KEY_EDIT_INFO);
        hint = getIntent().getStringExtra(KEY_EDIT_INFO_HINT);
        title = getIntent().getStringExtra(KEY_EDIT_TITLE);
        initTitleBarView(title);
        mEtContent.setHint(hint);
        if (!TextUtils.isEmpty(content)) {
            mEtContent.setText(content);
            Editable etext = mEtContent.getText();
            // Puts the cursor after the last character of the prefilled text.
            Selection.setSelection(etext, etext.length());
        }
        // The top save view replaces the default submit view; if both the top and bottom extras
        // are present, both save views are shown.
        if (getIntent().hasExtra(KEY_EDIT_TOP_SAVE)) {
            mTvTopSave.setText(getIntent().getStringExtra(KEY_EDIT_TOP_SAVE));
            mTvTopSave.setVisibility(View.VISIBLE);
            mTvSubmit.setVisibility(View.GONE);
            mTvTopSave.setOnClickListener(this);
        }

        if (getIntent().hasExtra(KEY_EDIT_BOTTOM_SAVE)) {
            mTvBottomSave.setVisibility(View.VISIBLE);
            mTvBottomSave.setText(getIntent().getStringExtra(KEY_EDIT_BOTTOM_SAVE));
            mTvSubmit.setVisibility(View.GONE);
            mTvBottomSave.setOnClickListener(this);
        }

        if (getIntent().hasExtra(KEY_EDIT_INPUT_TYPE)) {
            // Read only when the extra exists, so the 0 default is never applied to the field.
            int inputType = getIntent().getIntExtra(KEY_EDIT_INPUT_TYPE, 0);
            mEtContent.setInputType(inputType);
        }

        if (getIntent().hasExtra(KEY_EDIT_TOP_HINT)) {
            mTvTopHint.setText(getIntent().getStringExtra(KEY_EDIT_TOP_HINT));
            mTvTopHint.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_edit_info;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mEtContent = (EditText) findViewById(R.id.et_edit_info_content);
        mTvSubmit = (TextView) findViewById(R.id.tv_edit_info_submit);
        mTvTopHint = (TextView) findViewById(R.id.tv_edit_top_hint);
        // Uses the same id as mTvTitleBtOne in the base class, so the title bar's first right-hand
        // text doubles as the top save button.
        mTvTopSave = (TextView) findViewById(R.id.tv_bt_title_bar_right_one);
        mTvBottomSave=(TextView) findViewById(R.id.tv_edit_bottom_save);
        parserIntentn();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // super handles the back icon, which finishes without a result.
        super.onClick(view);
        if (view == mTvSubmit || view == mTvTopSave ||view==mTvBottomSave) {
            submit();
            // finish runs whether or not submit set a result.
            finish();
        }
    }

    /**
     * Example: started with content "abc", leaving "abc" or clearing the field returns without
     * calling setResult, while "abcd" sets RESULT_OK with "abcd".
     */
    private void submit() {
        String mEtString = mEtContent.getText().toString();
        if (TextUtils.isEmpty(mEtString)) {
            return;
        }
        if (mEtString.equals(content)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(KEY_EDIT_INFO, mEtString);
        setResult(Activity.RESULT_OK, intent);
    }

}
