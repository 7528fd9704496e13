package com.example.kstxservice.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.kstxservice.utils.StrUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额输入框：小数最多 digits 位（默认 2），"." 开头补成 "0."，不许 "0" 后面再接整数位，超过 maxMoney 时改成 maxMoney。
 */
public class MoneyTextWatcher implements TextWatcher {
    private final EditText editText;
    private int digits = 2;
    private double maxMoney = Double.MAX_VALUE;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public MoneyTextWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    public MoneyTextWatcher setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        String fixed = text;
        int dot = fixed.indexOf('.');
        if (dot >= 0 && fixed.length() - dot - 1 > digits) {
            fixed = fixed.substring(0, dot + digits + 1);
        }
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        if (StrUtil.getZeroDouble(fixed) > maxMoney) {
            fixed = BigDecimal.valueOf(maxMoney).setScale(digits, RoundingMode.DOWN).toPlainString();
        }
        if (!fixed.equals(text)) {
            editText.setText(fixed);
            editText.setSelection(fixed.length());
        }
    }
}
