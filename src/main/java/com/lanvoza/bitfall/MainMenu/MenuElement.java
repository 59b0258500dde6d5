/*
 * Places a bitmap on the menu screen using fractions of the screen size, draws it into a
 * destination rectangle and tests touches against it. Callers set doShrink and call Update
 * repeatedly: the scale moves in fixed steps toward 0.75 while doShrink is set and back toward 1.0
 * afterwards. Resize rebuilds the rectangle around the stored centre. Drawing and the square hit
 * test read the current rectangle, so a shrunk element is drawn and hit-tested at its smaller
 * size.
 */
package com.lanvoza.bitfall.MainMenu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvoza.bitfall.Utilities.Utility;
import com.lanvoza.bitfall.Utilities.Vector3;

public class MenuElement
{
    private final double width;
    public final double height;
    private double positionX;
    public double positionY;
    private Bitmap bitmap = null;
    private final Rect srcRect;
    private Rect dstRect;
    /**
     * Lowest scale while doShrink is set; with the step below, the scale goes 1.0, 0.925, 0.85,
     * 0.775 and is then clamped to 0.75, so four Update calls each way.
     */
    private final double shrinkTargetScale = 0.75;
    private final double shrinkVelocity = 0.075;
    private final double centreX;
    /**
     * The point the rectangle is scaled about; it is never changed after construction.
     */
    private final double centreY;

    public boolean doShrink = false;
    private double currentScale = 1.0;

    public MenuElement(Bitmap bitmapInput, double aspectX, double aspectY, double aspectWidth, double aspectHeight, int screenWidth, int screenHeight)
    {
        bitmap = bitmapInput;

        // Width and height are separate fractions of the screen, so the element is square only
        // when the fractions match the screen's proportions.
        width = screenWidth * aspectWidth;
        height = screenHeight * aspectHeight;

        positionX = screenWidth * aspectX;
        positionY = screenHeight * aspectY;

        // The aspect point becomes the element's centre: on a 1080x1920 screen, aspect 0.5, 0.5
        // with sizes 0.4, 0.1 gives a 432x192 element whose top-left is 324, 864.
        positionX -= width/2;
        positionY -= height/2;

        centreX = positionX + width/2;
        centreY = positionY + height/2;

        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect = new Rect((int)positionX, (int)positionY, (int)(positionX + width),(int)(positionY + height));

        currentScale = 1.0;
        doShrink = false;
    }

    public MenuElement(Bitmap bitmapInput, double aspectX, double aspectY, double aspectWidth, double aspectHeight, int screenWidth, int screenHeight, boolean animate)
    {
        bitmap = bitmapInput;

        width = screenWidth * aspectWidth;
        height = screenHeight * aspectHeight;

        positionX = screenWidth * aspectX;
        positionY = screenHeight * aspectY;

        positionX -= width/2;
        positionY -= height/2;

        // Here the centre is stored as the top-left corner, so Resize centres the scaled rectangle
        // on that corner.
        centreX = positionX;
        centreY = positionY;

        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Initially drawn at the bitmap's own size
        dstRect = new Rect((int)positionX, (int)positionY, (int)(positionX + bitmap.getWidth()),(int)(positionY + bitmap.getHeight()));

        currentScale = 1.0;
        doShrink = false;
    }

    public MenuElement(Bitmap bitmapInput, Vector3 position, double aspectSize, int screenWidth, int screenHeight)
    {
        bitmap = bitmapInput;

        // A square whose side is a fraction of the screen width.
        width = screenWidth * aspectSize;
        height = width;

        // The given position is used as the top-left corner, not the centre.
        positionX = position.x;
        positionY = position.y;

        centreX = positionX + width/2;
        centreY = positionY + height/2;

        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect = new Rect((int)positionX, (int)positionY, (int)(positionX + width),(int)(positionY + height));

        currentScale = 1.0;
        doShrink = false;
    }

    public MenuElement(Bitmap bitmapInput, double aspectX, double aspectY, double aspectSize, int screenWidth, int screenHeight)
    {
        bitmap = bitmapInput;

        // A square whose side is a fraction of the screen height, centred on the aspect point, so
        // its size does not depend on screen width.
        width = screenHeight * aspectSize;
        height = width;

        positionX = screenWidth * aspectX;
        positionY = screenHeight * aspectY;

        positionX -= width/2;
        positionY -= height/2;

        centreX = positionX + width/2;
        centreY = positionY + height/2;

        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect = new Rect((int)positionX, (int)positionY, (int)(positionX + width),(int)(positionY + height));

        currentScale = 1.0;
        doShrink = false;
    }

    public MenuElement(Bitmap bitmapInput, double aspectX, double aspectY, int screenWidth, int screenHeight)
    {
        bitmap = bitmapInput;

        // Uses the bitmap's natural size centred on the aspect point, so srcRect and dstRect are
        // the same size.
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        positionX = screenWidth * aspectX;
        positionY = screenHeight * aspectY;

        positionX -= width/2;
        positionY -= height/2;

        centreX = positionX + width/2;
        centreY = positionY + height/2;

        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect = new Rect((int)positionX, (int)positionY, (int)(positionX + width),(int)(positionY + height));

        currentScale = 1.0;
        doShrink = false;
    }

    public void Update()
    {
        if(doShrink)
        {
            // Resize runs only while the scale is still changing, so at rest dstRect keeps
            // whatever the constructor or the last step set.
            if(currentScale > shrinkTargetScale)
            {
                currentScale -= shrinkVelocity;

                // Clamping stops a step from overshooting, since 0.775 minus 0.075 would give
                // about 0.7.
                if(currentScale < shrinkTargetScale)
                {
                    currentScale = shrinkTargetScale;
                }

                Resize();
            }
        }
        else
        {
            if(currentScale < 1.0)
            {
                currentScale += shrinkVelocity;

                if(currentScale > 1.0)
                {
                    currentScale = 1.0;
                }

                Resize();
            }
        }
    }

    private void Resize()
    {
        // Values are truncated to whole pixels: 432 wide at 0.75 gives 324, and with centre 540
        // the left edge is 540 - 162 = 378.
        int wid = (int)(width * currentScale);
        int hei = (int)(height * currentScale);

        int x = (int)(centreX - (wid/2));
        int y = (int)(centreY - (hei/2));

        dstRect = new Rect(x, y, x + wid, y + hei);
    }

    public void draw(Canvas canvas)
    {
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);
    }

    public void draw(Canvas canvas, Paint paint)
    {
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    public boolean CollisionCheckSquare(int x, int y)
    {
        // Bounds are inclusive on all four sides.
        if(x >= dstRect.left && x <= dstRect.right && y <= dstRect.bottom && y >= dstRect.top)
        {
            return true;
        }

        return false;
    }

    public boolean CollisionCheckCircle(int x, int y)
    {
        // The radius comes from the unscaled width while the centre comes from the current
        // rectangle, so the round hit area does not shrink with the element.
        double radius = width/2;
        if(Utility.Distance(x, y, dstRect.centerX(), dstRect.centerY()) <= radius)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
