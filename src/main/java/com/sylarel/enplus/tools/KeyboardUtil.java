/*
 * Input-related view helpers. They focus an EditText and ask the input method to show or hide the
 * soft keyboard, and put the cursor at the end. They color every case-insensitive occurrence of a
 * keyword in a TextView. They also render a view that is not attached to a window into a Bitmap.
 * highlightText, highlightKeyword and createBitmap only forward to the main methods.
 */
package com.sylarel.enplus.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarel.enplus.R;

/**
 * 输入相关工具：软键盘显示/隐藏、光标、搜索关键字高亮，以及把未显示的 View 绘制成 Bitmap
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    /** 弹出软键盘 */
    public static void showSoftInput(Context context, EditText editText) {
        // The view is made focusable and given focus first, because the input method only shows
        // the keyboard for the view that currently has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 输入框获取焦点、光标移到末尾并弹出软键盘 */
    public static void showKeyboard(EditText editText) {
        moveCursorToEnd(editText);
        showSoftInput(editText.getContext(), editText);
    }

    /** 隐藏 view 所在窗口的软键盘 */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token of any view in the activity's window works. Flags 0 hides the
            // keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 光标移到文字末尾 */
    public static void moveCursorToEnd(EditText editText) {
        // A null Editable maps to position 0.
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
    }

    /** 显示 text，其中与 keyword 相同的部分（不区分大小写）高亮 */
    public static void setHighlightText(TextView textView, String keyword, String text) {
        if (text == null) {
            textView.setText("");
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // The highlight color is resolved once and a new span of it is set for each match.
        int color = ContextCompat.getColor(textView.getContext(), R.color.Z18);
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        // Search runs on lower-cased copies, so "AB" matches "ab".
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each next search starts after the previous match, so overlaps are skipped; keyword
            // "aa" in "aaa" highlights only 0..2.
            index = lowerText.indexOf(lowerKey, index + keyword.length());
        }
        textView.setText(span);
    }

    public static void highlightText(TextView textView, String keyword, String text) {
        setHighlightText(textView, keyword, text);
    }

    public static void highlightKeyword(TextView textView, String keyword, String text) {
        setHighlightText(textView, keyword, text);
    }

    /** 把（未加到界面上的）view 测量、布局后绘制成 Bitmap，高度至少 minHeightDp */
    public static Bitmap createBitmapFromView(View view, int minHeightDp) {
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeightDp, view.getResources().getDisplayMetrics());
        // UNSPECIFIED specs let the view report its natural size, as no parent constrains it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = Math.max(view.getMeasuredWidth(), 1);
        // Both sizes are at least 1 because Bitmap.createBitmap throws on a zero dimension. The
        // height also honors minHeightDp; for example, a 30 px view with minHeightDp 24 at density
        // 2.0 becomes 48 px tall.
        int height = Math.max(view.getMeasuredHeight(), Math.max(minHeight, 1));
        // layout must run before draw so the view and its children have positions to draw at.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap createBitmap(View view) {
        return createBitmapFromView(view, 0);
    }
}
