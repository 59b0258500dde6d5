/*
 * Renders strings into Android bitmaps, or picks a text size for the caller to draw with. Most
 * methods build a TextPaint and settle on a size: fixed, scaled from a measurement at size 10, or
 * found by stepping up one pixel at a time until the width or line height reaches a limit. They
 * then lay the text out with StaticLayout and draw it onto a new bitmap. The FindSize methods stop
 * after the size search and return the centre-aligned paint. A separate set of static helpers
 * turns the direction between two points into an x/y offset of a given length.
 */
package com.lanvoza.bitfall.Utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextToBitmap
{


    /**
     * Wraps the text at textWidth and sizes the bitmap to the full wrapped height, so long text
     * grows downward. RGB_565 has no alpha, which is why a white background is painted first.
     */
    public Bitmap drawText(String text, int textWidth, int textSize) {

        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        StaticLayout mTextLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        Bitmap bitmap = Bitmap.createBitmap(textWidth, mTextLayout.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);

        canvas.drawPaint(backgroundPaint);

        canvas.save();
        canvas.translate(0, 0);
        mTextLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    /**
     * Decodes a resource image and draws the text centred on a mutable copy. The text size is 61
     * scaled by display density, so it stays the same physical size across screens.
     */
    public Bitmap drawTextToBitmap(Context gContext, int resourceId, String mText)
    {
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        // new antialised Paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // text color - #3D3D3D
        paint.setColor(Color.rgb(61, 61, 61));
        // text size in pixels
        paint.setTextSize((int) (61 * scale));
        // text shadow
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

        // draw text to the Canvas center
        Rect bounds = new Rect();
        paint.getTextBounds(mText, 0, mText.length(), bounds);

        // Centring: x leaves equal margins either side; y is a baseline placed so the text bounds
        // sit mid-height. For a 200x100 image and 80x20 text bounds, x=60 and y=60.
        int x = (bitmap.getWidth() - bounds.width())  / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;

        canvas.drawText(mText, x, y, paint);

        return bitmap;
    }

    /**
     * Width limit in pixels that the Capped methods apply to screenWidth.
     */
    private final int absoluteMaxWidth = 300;

    /**
     * Returns the tight pixel bounds of the text as {width, height} at the given size with the
     * default typeface.
     */
    private int[] BitmapSize(String mText, int textSize)
    {
        Paint paint = new Paint();
        Rect bounds = new Rect();
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        paint.getTextBounds(mText, 0, mText.length(), bounds);
        return new int[] { bounds.width(), bounds.height()};
    }

    /**
     * Scales the text so a single line fills textWidth. The bitmap is one line tall, taken from
     * the calibrated paint's ascent plus descent, rather than from the layout's height.
     */
    public Bitmap drawTextToWidth(String text, int textWidth) {

        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);

        //Max Size for Text
        calibrateTextSize(textPaint, text, 0, Float.MAX_VALUE, textWidth);

        StaticLayout mTextLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        Bitmap bitmap = Bitmap.createBitmap(textWidth, Math.abs((int)textPaint.ascent()) + Math.abs((int)textPaint.descent()), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);

        canvas.drawPaint(backgroundPaint);

        canvas.save();
        canvas.translate(0, 0);
        mTextLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }



    /**
     * Text width grows linearly with text size, so one measurement at size 10 gives the size for
     * any target width. A text measuring 50 px at size 10 with a target of 300 gives 300 / 50 * 10
     * = 60, which is then clamped to the min..max range. Empty text measures 0, so the quotient is
     * infinite and clamps to maxTextSize.
     */
    private static void calibrateTextSize(Paint paint, String text, float minTextSize, float maxTextSize, float targetWidth) {
        final float testTextSize = 10f;
        paint.setTextSize(testTextSize);
        float desiredTextSize = targetWidth / paint.measureText(text) * testTextSize;

        paint.setTextSize(Math.max(Math.min(desiredTextSize, maxTextSize), minTextSize));
    }


    /**
     * Black, non-underlined form of the overload below.
     */
    public Bitmap drawTextToFit(String text, int screenWidth, int maxSize) {
        return drawTextToFit(text, screenWidth, maxSize, Color.BLACK, false);
    }

    public Bitmap drawTextToFit(String text, int screenWidth, int maxSize, int colour, boolean underline) {

        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(colour);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setUnderlineText(underline);


        int incrementor = 0;
        int textHeight = 0;

        // Grows the size one pixel at a time until the single-line width reaches screenWidth or
        // the line height reaches maxSize. The loop always runs at least once.
        do
        {
            incrementor++;
            textPaint.setTextSize(incrementor);
            textHeight = Math.abs((int)textPaint.ascent()) + Math.abs((int)textPaint.descent());
        }
        while (!(textPaint.measureText(text) >= screenWidth) && !(textHeight >= maxSize));

        // Steps back to the last size that stayed under both limits. For example, if size 25 first
        // makes the height reach a maxSize of 30, size 24 is used. If size 1 already reaches a
        // limit, this leaves size 0.
        incrementor--;
        textPaint.setTextSize(incrementor);
        textHeight = Math.abs((int)textPaint.ascent()) + Math.abs((int)textPaint.descent());

        StaticLayout mTextLayout = new StaticLayout(text, textPaint, screenWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // ARGB_8888 keeps the transparent background, so only the glyphs cover what the bitmap is
        // later drawn over.
        Bitmap bitmap = Bitmap.createBitmap( screenWidth, textHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);

        canvas.drawPaint(backgroundPaint);

        canvas.save();
        canvas.translate(0, 0);
        mTextLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    /**
     * Uses the same size search as drawTextToFit but returns the paint for the caller to draw with,
     * centre-aligned.
     */
    public TextPaint FindSizeToFit(String text, int screenWidth, int maxSize) {

        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);


        int incrementor = 0;
        int textHeight;

        do
        {
            incrementor++;
            textPaint.setTextSize(incrementor);
            textHeight = Math.abs((int)textPaint.ascent()) + Math.abs((int)textPaint.descent());
        }
        while (!(textPaint.measureText(text) >= screenWidth) && !(textHeight >= maxSize));

        incrementor--;
        textPaint.setTextSize(incrementor);
        return textPaint;
    }

    /**
     * Same search and draw as drawTextToFit, but the width is first cut to absoluteMaxWidth, so a
     * screenWidth of 1080 becomes 300 and the text is sized for 300 px.
     */
    public Bitmap drawTextToFitCapped(String text, int screenWidth, int maxSize) {

        int width = (screenWidth > absoluteMaxWidth) ? absoluteMaxWidth : screenWidth;

        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT);

        int incrementor = 0;
        int textHeight;

        do
        {
            incrementor++;
            textPaint.setTextSize(incrementor);
            textHeight = Math.abs((int)textPaint.ascent()) + Math.abs((int)textPaint.descent());
        }
        while (!(textPaint.measureText(text) >= width) && !(textHeight >= maxSize));

        incrementor--;
        textPaint.setTextSize(incrementor);
        textHeight = Math.abs((int)textPaint.ascent()) + Math.abs((int)textPaint.descent());

        StaticLayout mTextLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // ALPHA_8 stores only per-pixel coverage, so the paint colour is not kept; the result acts
        // as a mask that the drawing paint colours when it is drawn.
        Bitmap bitmap = Bitmap.createBitmap( width, textHeight, Bitmap.Config.ALPHA_8);

        Canvas canvas = new Canvas(bitmap);
        Paint backgroundPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.TRANSPARENT);

        canvas.drawPaint(backgroundPaint);

        canvas.save();
        canvas.translate(0, 0);
        mTextLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    public TextPaint FindSizeToFitCapped(String text, int screenWidth, int maxSize) {

        // Same 300 px cap as drawTextToFitCapped so the returned size matches that bitmap.
        int width = (screenWidth > absoluteMaxWidth) ? absoluteMaxWidth : screenWidth;

        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);


        int incrementor = 0;
        int textHeight;

        do
        {
            incrementor++;
            textPaint.setTextSize(incrementor);
            textHeight = Math.abs((int)textPaint.ascent()) + Math.abs((int)textPaint.descent());
        }
        while (!(textPaint.measureText(text) >= width) && !(textHeight >= maxSize));

        incrementor--;
        textPaint.setTextSize(incrementor);
        return textPaint;
    }

    /**
     * Angle, in radians, of the vector from target to origin, measured by atan2 in the range -pi
     * to pi.
     */
    private static float FindAngle(Vector3 origin, Vector3 target)
    {
        return (float)Math.atan2(origin.y - target.y, origin.x - target.x);
    }

    /**
     * Polar to Cartesian: an offset of length radius in the given direction, with z left at 0.
     */
    private static Vector3 angleToXY(float angleInRad, float radius)
    {
        Vector3 gBounds = new Vector3(0f, 0f, 0f);
        gBounds.y = (float)Math.sin(angleInRad) * radius;
        gBounds.x = radius * (float)Math.cos(angleInRad);
        return gBounds;
    }

    /**
     * The arguments are swapped into FindAngle, so the angle points from origin toward target. For
     * origin (0,0), target (0,10) and radius 5, the angle is pi/2 and the offset is about (0,5).
     */
    public static Vector3 FindAngleToXY(Vector3 origin, Vector3 target, float radius)
    {
        return angleToXY(FindAngle(target, origin), radius);
    }




}
