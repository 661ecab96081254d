/*
 * A password-entry compound view, inflated from a layout, that pairs an EditLimitView capped at 20
 * characters with a ToggleButton. Checking the toggle switches the field to visible-password
 * input, and unchecking it masks the text again. The getters expose both children, and checkPwd
 * validates a candidate string independently of the field.
 */
package com.smile.applibrary.appview;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.smile.applibrary.R;

/**
 * 
 * 【描述】密码输入控件
 *
 */
public class EditPwdView extends RelativeLayout {

	private ToggleButton editPwdBtn;
	private EditLimitView editPwdEdit;
	private final String pwd = "6~20位密码，由字母和数字组成";

	public EditPwdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public EditPwdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EditPwdView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.appview_edit_pwd, this);

		editPwdBtn = (ToggleButton) findViewById(R.id.editPwdBtn);

		editPwdEdit = (EditLimitView) findViewById(R.id.editPwdEdit);

		editPwdEdit.setLimitLenght(20);

		// The initial input type comes from the layout; only a change in the toggle state switches
		// it.
		editPwdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					editPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					editPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

	}

	public ToggleButton getPwdButton() {
		return editPwdBtn;
	}

	public EditLimitView getPwdEdit() {
		return editPwdEdit;
	}

	/**
	 * Accepts 6 to 20 letters, digits or underscores: abc_123 passes, while abc12 (five
	 * characters) or abc-123 fails. Null or empty input returns false.
	 */
	public boolean checkPwd(String pwd) {
		return (!TextUtils.isEmpty(pwd) && pwd.matches("^[0-9a-zA-Z_]{6,20}$"));
	}
}
