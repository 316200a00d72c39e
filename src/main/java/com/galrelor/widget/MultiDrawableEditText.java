/*
 * Drives the right compound drawable from a small state. preType must be called once to pick the
 * mode, load the icon size and gap, and attach a TextWatcher. After that, every text change or
 * password toggle rebuilds the right icon, while the left, top and bottom drawables are kept.
 * Without preType, mPreType stays null and the view behaves as a plain EditText.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galrelor.fusion_base.utils.ResIdUtil;

/**
 * EditText with icons at its right end: a clear icon while it has text and, for passwords, a
 * show/hide icon at the far right.
 */
public class MultiDrawableEditText extends EditText {

    /**
     * TYPE_CLEAR shows only the clear icon. TYPE_PASSWORD_AND_CLEAR adds the show/hide toggle at
     * the far right.
     */
    public enum PreType {
        TYPE_CLEAR,
        TYPE_PASSWORD_AND_CLEAR
    }

    /**
     * Stays null until preType runs. onTouchEvent checks it, so taps on drawables set from XML do
     * nothing special.
     */
    private PreType mPreType;
    private boolean mPasswordVisible;
    private int mIconSize;
    private int mIconGap;

    public MultiDrawableEditText(Context context) {
        super(context);
    }

    public MultiDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiDrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void preType(PreType preType) {
        mPreType = preType;
        mIconSize = getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_20"));
        mIconGap = getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_10"));
        // preType should run only once per view, since each call adds another watcher that
        // rebuilds the icons on every change.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
        if (preType == PreType.TYPE_PASSWORD_AND_CLEAR) {
            // Password mode starts hidden. setPasswordVisible also calls updateIcons, so both
            // branches draw the icons once.
            setPasswordVisible(false);
        } else {
            updateIcons();
        }
    }

    private boolean hasPasswordIcon() {
        return mPreType == PreType.TYPE_PASSWORD_AND_CLEAR;
    }

    private void setPasswordVisible(boolean visible) {
        mPasswordVisible = visible;
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Places the cursor after the last character once the transformation changes.
        setSelection(length());
        updateIcons();
    }

    private Drawable getIcon(String name) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), name));
        // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws a drawable with the bounds it already has.
        drawable.setBounds(0, 0, mIconSize, mIconSize);
        return drawable;
    }

    private void updateIcons() {
        Drawable clear = length() > 0 ? getIcon("ej_ic_clear") : null;
        Drawable password = !hasPasswordIcon() ? null
                : getIcon(mPasswordVisible ? "ej_ic_password_visible" : "ej_ic_password_invisible");
        Drawable right;
        if (clear != null && password != null) {
            LayerDrawable layer = new LayerDrawable(new Drawable[]{clear, password});
            // Example: with size 60 and gap 30 the layer is 150 px wide. The clear icon is inset
            // 90 on its right, so it fills 0–60. The password icon is inset 90 on its left, so it
            // fills 90–150.
            layer.setLayerInset(0, 0, 0, mIconSize + mIconGap, 0);
            layer.setLayerInset(1, mIconSize + mIconGap, 0, 0, 0);
            layer.setBounds(0, 0, mIconSize * 2 + mIconGap, mIconSize);
            right = layer;
        } else {
            // A single icon is used alone at mIconSize wide. With no icon, right is null and the
            // right slot is emptied.
            right = clear != null ? clear : password;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    /**
     * A tap on the password icon (the last icon width) toggles the password; a tap on the rest of
     * the icon area clears the text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (mPreType != null && right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The icon strip ends at the right padding edge, and its width is the right drawable's
            // bounds: one icon, or two icons plus the gap.
            int end = getWidth() - getPaddingRight();
            int start = end - right.getBounds().width();
            float x = event.getX();
            if (x >= start && x <= end) {
                // Example: width 500, padding 20, two icons of size 60 with a gap of 30 give end
                // 480 and start 330. Taps at x 420–480 toggle the password, and taps at x 330–419,
                // gap included, clear the text.
                if (hasPasswordIcon() && x >= end - mIconSize) {
                    setPasswordVisible(!mPasswordVisible);
                } else {
                    setText("");
                }
                // Returning true skips the EditText's own handling of this ACTION_UP.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
