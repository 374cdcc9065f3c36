/*
 * Renders text avatars as bitmaps. formatText first cuts the input to a short label: up to two
 * uppercase initials for Latin names, or the last few characters otherwise. A fill colour is then
 * picked from an MD5 hash of that label, and the label is drawn at the bitmap centre over a circle
 * or a full square. Settings live in instance fields changed by chainable setters, where 0
 * restores the default. getInstance hands out one lazily created shared object, so settings made
 * through it carry over to every later caller of getInstance. mergeBitmaps tiles four avatars into
 * a 2×2 grid.
 */
package com.sylarel.enplus.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生成文字头像工具
 */
public class AvatarGenerator {

    /**
     * Assigned by getInstance; objects made with the public constructor are separate and keep
     * their own settings.
     */
    public static AvatarGenerator instance = null;


    /**
     * Defaults the setters fall back to when passed 0; multiCharTextSize and singleCharTextSize
     * are also the two fixed sizes createCircleAvatar chooses between.
     */
    private final int multiCharTextSize = 60;
    private final int singleCharTextSize = 80;
    private final int defaultTextColor = 0xFFFFFFFF;
    private final int defaultWidth = 180;
    private final int defaultHeight = 180;
    private final int defaultMaxLength = 2;
    private final int defaultBackgroundColor = 0xFF0000FF;

    //默认头像的高宽
    private int width = defaultWidth;
    private int height = defaultHeight;
    // 生成背景颜色
    private int backgroundColor = defaultBackgroundColor;
    // 生成头像字体大小
    private int textSize;
    /**
     * 生成头像字体颜色
     */
    private int textColor = defaultTextColor;
    // 生成头像字符最大长度
    private int maxLength = defaultMaxLength;
    /**
     * These three are recreated on every create call and kept in fields, so two threads drawing
     * with the same instance write to the same fields.
     */
    private Paint circlePaint;
    private Paint textPaint;
    private Paint.FontMetrics fontMetrics;

    public AvatarGenerator() {
        // textSize starts at the multi-character size; of the drawing methods, only
        // createSquareAvatar reads it.
        textSize = multiCharTextSize;

    }


    public static AvatarGenerator getInstance() {
        if (instance == null) {
            synchronized (AvatarGenerator.class) {
                if (instance == null) {
                    instance = new AvatarGenerator();
                }
            }
        }
        return instance;
    }

    /**
     * As with every setter here, 0 resets the field to its default and any other value, negatives
     * included, is stored as given; returning this allows chaining, e.g.
     * getInstance().setWidth(120).setHeight(120).
     */
    public AvatarGenerator setWidth(int width) {
        if (width == 0) {
            this.width = defaultWidth;
        } else {
            this.width = width;
        }
        return this;
    }

    public AvatarGenerator setBackgroundColor(int backgroundColor) {
        if (backgroundColor == 0) {
            this.backgroundColor = defaultBackgroundColor;
        } else {
            this.backgroundColor = backgroundColor;
        }

        return this;
    }


    public AvatarGenerator setHeight(int height) {
        if (height == 0) {
            this.height = defaultHeight;
        } else {
            this.height = height;
        }

        return this;
    }


    /**
     * In ARGB, 0 is fully transparent, so passing it yields the default colour rather than
     * invisible text.
     */
    public AvatarGenerator setTextColor(int textColor) {
        if (textColor == 0) {
            this.textColor = defaultTextColor;
        } else {
            this.textColor = textColor;
        }
        return this;

    }

    /**
     * 设置字体大小
     *
     * @param textSize
     * @return
     */
    public AvatarGenerator setTextSize(int textSize) {
        if (textSize == 0) {
            this.textSize = multiCharTextSize;
        } else {
            this.textSize = textSize;
        }

        return this;
    }

    /**
     * 设置用作头像的字符串的最大长度
     *
     * @param maxLength
     * @return
     */
    public AvatarGenerator setMaxLength(int maxLength) {
        // Only the last branch of formatText reads maxLength; letter-only text and two-word names
        // are capped at two characters regardless.
        if (maxLength == 0) {
            this.maxLength = defaultMaxLength;
        } else {
            this.maxLength = maxLength;
        }

        return this;
    }


    /**
     * 创建默认 生成头像
     *
     * @param text
     * @return
     */
    public Bitmap createAvatar(String text) {
        // Only the first character is passed on, so the avatar shows one letter or glyph. text
        // must be non-null and non-empty, otherwise substring throws. Example: "alice" → "a" →
        // formatText returns "A".
        return createCircleAvatar(text.substring(0, 1));
    }

    /**
     * 生成圆形文字头像
     *
     * @param text
     * @return
     */
    public Bitmap createCircleAvatar(String text) {

        RectF rectF = new RectF();

        // ARGB_8888 keeps an alpha channel, so pixels outside the circle stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        text = formatText(text);

        circlePaint = new Paint();
        // The colour depends only on the formatted label, so the same label gets the same colour
        // on every call.
        circlePaint.setColor(pickColor(text));
        circlePaint.setAntiAlias(true);
        // The circle is inscribed in the top-left square of side min(width, height): for a 200×120
        // bitmap it is centred at (60,60) with radius 60.
        int diameter = Math.min(width, height);
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, circlePaint);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        // The circle avatar picks its size by label length: 60 for two or more characters and 80
        // for one, without reading textSize.
        if(text.length() > 1){
            textPaint.setTextSize(multiCharTextSize);//设置字体大小
        }else{
            textPaint.setTextSize(singleCharTextSize);//设置字体大小
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        fontMetrics = textPaint.getFontMetrics();
        // The y value is a baseline that centres the text's ascent-to-descent box on height/2.
        // Ascent is negative, so with ascent -74, descent 20 and height 180 the baseline is 90 -
        // 20 + 47 = 117, and the box runs from 43 to 137 with its middle at 90. Paint.Align.CENTER
        // does the horizontal centring on width/2.
        canvas.drawText(
                text,
                (float) (width / 2),
                (float) (height / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2),
                textPaint);

        canvas.save(
                Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }


    /**
     * 生成正方形文字头像
     *
     * @param text
     * @return
     */
    public Bitmap createSquareAvatar(String text) {

        RectF rectF = new RectF();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        text = formatText(text);

        circlePaint = new Paint();
        circlePaint.setColor(pickColor(text));
        circlePaint.setAntiAlias(true);
        int diameter = Math.min(width, height);
        // The whole bitmap is filled, so width and height may differ; the text size here comes
        // from setTextSize.
        canvas.drawRect(0, 0, width, height, circlePaint);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        fontMetrics = textPaint.getFontMetrics();
        canvas.drawText(
                text,
                (float) (width / 2),
                (float) (height / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2),
                textPaint);

        canvas.save(
                Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    public String formatText(String text) {

        // Null or empty input becomes two spaces, a blank label as long as a two-letter one, which
        // still hashes to a colour.
        if (TextUtils.isEmpty(text)) {
            return "  ";
        } else {
            if (this.isLettersOnly(text)) {
                // 判断字母
                int len = text.length();
                len = len > 1 ? 2 : len;
                // Letter-only input keeps its first two letters, uppercased: "tom" → "TO", "x" →
                // "X".
                text = text.substring(0, len).toUpperCase();

            } else if (this.isTwoWords(text)) {
                // 判断名字和第一个姓
                String[] words = text.split("[\\s,-,_]");
                // In the split class, ",-," is a range from comma to comma, so the separators are
                // whitespace, comma and underscore: "mary_jones" → "MJ". isTwoWords already
                // guaranteed exactly one separator, so words has two non-empty parts.
                char firstInitial = words[0].charAt(0);
                char lastInitial = words[1].charAt(0);
                text = (new StringBuilder()).append(firstInitial).append(lastInitial).toString().toUpperCase();
            } else{
                // 中文
                if (text.length() > this.maxLength) {
                    // Other text keeps its last maxLength characters: with maxLength 2, "mary
                    // smith jr" (not two words) becomes "jr", and a three-character name drops its
                    // first character.
                    text = text.substring(text.length() - this.maxLength);
                }
            }
        }

        return text;
    }


    /* 判断字符串是不是字母的正则表达式 */
    public boolean isLettersOnly(String txt) {
        // Only ASCII letters match, so accented or non-Latin letters fall through to the other
        // branches.
        String pattern = "^[A-Za-z]+$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(txt);
        return m.matches();
    }

    /* 判断是不是两个单词 */
    public boolean isTwoWords(String txt) {
        String pattern = "^[A-Za-z]+[\\s,-,_][A-Za-z]+$";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(txt);
        return m.matches();
    }

    private int pickColor(String text) {
        String hash = Md5Utils.getMd5Hex(text);
        // charAt returns a char, which widens to its UTF-16 code rather than its hex digit value:
        // '7' is 55, and 55 % 3 = 1 selects the second colour; 'b' is 98 → 2. The code is never
        // negative, so position is always 0, 1 or 2.
        int position = Integer.valueOf(hash.charAt(hash.length() - 1)) % 3;
        int color;
        switch (position) {
            case 0:
                color = Color.parseColor("#78cd60");
                break;
            case 1:
                color = Color.parseColor("#fda800");
                break;
            case 2:
                color = Color.parseColor("#73ade8");
                break;
            default:
                color = Color.parseColor("#78cd60");
                break;
        }
        return color;
    }

    public Drawable createDrawable(String text) {
        // Uses the circle shape with the current width, height and formatting settings, then wraps
        // the bitmap as a Drawable.
        Bitmap bitmap = createCircleAvatar(text);
        return new BitmapDrawable(bitmap);
    }

    public Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
        // Each input is drawn with its top-left corner in one cell, assuming width×height inputs:
        // for 180, the four land at (0,0), (180,0), (0,180) and (180,180) in a 360×360 result.
        // RGB_565 has no alpha channel, so the result is opaque.
        Bitmap bitmaps = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmaps);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap1, 0, 0, paint);
        canvas.drawBitmap(bitmap2, width, 0, paint);
        canvas.drawBitmap(bitmap3, 0, height, paint);
        canvas.drawBitmap(bitmap4, width, height, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmaps;
    }

    public Drawable mergeBitmapsAsDrawable(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) {
        Bitmap bitmap = mergeBitmaps(bitmap1, bitmap2, bitmap3, bitmap4);
        return new BitmapDrawable(bitmap);
    }
}
