package com.ralveto.wight;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveto.utils.MResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信验证码输入框：一排数字格子，上面盖一个透明的输入框
 */
public class CFPhoneCode extends FrameLayout implements TextWatcher {

    List<String> codeList = new ArrayList<>();
    private List<TextView> boxes = new ArrayList<>();
    private EditText editText;
    private PhoneCodeListener listener;

    public CFPhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(MResources.getLayoutId(context, "sj_phone_code"), this, true);
        LinearLayout boxLayout = findViewById(MResources.getId(context, "ll_code_boxes"));
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            boxes.add((TextView) boxLayout.getChildAt(i));
        }
        editText = findViewById(MResources.getId(context, "et_phone_code"));
        editText.addTextChangedListener(this);
        editText.setOnKeyListener(new PhoneCodeKeyListener(this));
        editText.setOnEditorActionListener(new PhoneCodeEditorListener(this));
    }

    public void setOnInputListener(PhoneCodeListener listener) {
        this.listener = listener;
    }

    void refreshCode() {
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setText(i < codeList.size() ? codeList.get(i) : "");
        }
        if (listener != null) {
            listener.onInputChanged();
            if (codeList.size() == boxes.size()) {
                listener.onInputComplete(TextUtils.join("", codeList));
            }
        }
    }

    public void clearInput() {
        codeList.clear();
        refreshCode();
    }

    /**
     * 清空后获取焦点并弹出键盘
     */
    public void prepareInput() {
        clearInput();
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void startInput() {
        prepareInput();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            return;
        }
        for (int i = 0; i < s.length() && codeList.size() < boxes.size(); i++) {
            codeList.add(String.valueOf(s.charAt(i)));
        }
        editText.setText("");
        refreshCode();
    }
}
