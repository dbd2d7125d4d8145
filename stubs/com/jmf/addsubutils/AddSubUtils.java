package com.jmf.addsubutils;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the AddSubUtils library (not served here): only the members this app calls.
 * A "-" button, a number field and a "+" button. The buttons step the number by the set step
 * within the buy minimum, the buy maximum and the inventory; a number typed in the field is
 * applied when editing ends. Each accepted change is reported to the OnChangeValueListener,
 * each refused one to the OnWarnListener.
 */
public class AddSubUtils extends LinearLayout {

    /**
     * Told the new number and the position set with setPosition.
     */
    public interface OnChangeValueListener {
        void onChangeValue(int value, int position);
    }

    /**
     * Told which limit a refused change would have crossed.
     */
    public interface OnWarnListener {
        void onWarningForInventory(int inventory);

        void onWarningForBuyMax(int buyMax);

        void onWarningForBuyMin(int buyMin);
    }

    private final TextView btnSub;
    private final EditText etInput;
    private final TextView btnAdd;

    private int position;
    private int currentNumber = 1;
    private int step = 1;
    private int buyMin = 1;
    private int buyMax = Integer.MAX_VALUE;
    private int inventory = Integer.MAX_VALUE;
    private OnChangeValueListener onChangeValueListener;
    private OnWarnListener onWarnListener;

    public AddSubUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

        btnSub = makeButton("-");
        addView(btnSub, new LayoutParams(size, size));

        etInput = new EditText(context);
        etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        etInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etInput.setGravity(Gravity.CENTER);
        etInput.setSingleLine(true);
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        etInput.setPadding(0, 0, 0, 0);
        etInput.setMinWidth(size);
        addView(etInput, new LayoutParams(LayoutParams.WRAP_CONTENT, size));

        btnAdd = makeButton("+");
        addView(btnAdd, new LayoutParams(size, size));

        btnSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(currentNumber - step);
            }
        });
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(currentNumber + step);
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                applyInput();
                return false;
            }
        });
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    applyInput();
                }
            }
        });
        showNumber();
    }

    private TextView makeButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return button;
    }

    public AddSubUtils setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * Shows the number without reporting it.
     */
    public AddSubUtils setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
        showNumber();
        return this;
    }

    public AddSubUtils setStep(int step) {
        this.step = step;
        return this;
    }

    public AddSubUtils setBuyMin(int buyMin) {
        this.buyMin = buyMin;
        return this;
    }

    public AddSubUtils setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        return this;
    }

    public AddSubUtils setInventory(int inventory) {
        this.inventory = inventory;
        return this;
    }

    public AddSubUtils setOnChangeValueListener(OnChangeValueListener listener) {
        onChangeValueListener = listener;
        return this;
    }

    public AddSubUtils setOnWarnListener(OnWarnListener listener) {
        onWarnListener = listener;
        return this;
    }

    private void applyInput() {
        int typed;
        try {
            typed = Integer.parseInt(etInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            showNumber();
            return;
        }
        if (typed != currentNumber) {
            change(typed);
        }
    }

    /**
     * Takes the new number if it keeps within the limits, else warns about the first limit it
     * crosses and keeps the old number.
     */
    private void change(int value) {
        if (value < buyMin) {
            if (onWarnListener != null) {
                onWarnListener.onWarningForBuyMin(buyMin);
            }
        } else if (value > inventory) {
            if (onWarnListener != null) {
                onWarnListener.onWarningForInventory(inventory);
            }
        } else if (value > buyMax) {
            if (onWarnListener != null) {
                onWarnListener.onWarningForBuyMax(buyMax);
            }
        } else {
            currentNumber = value;
            showNumber();
            if (onChangeValueListener != null) {
                onChangeValueListener.onChangeValue(value, position);
            }
            return;
        }
        showNumber();
    }

    private void showNumber() {
        etInput.setText(String.valueOf(currentNumber));
        etInput.setSelection(etInput.getText().length());
    }
}
