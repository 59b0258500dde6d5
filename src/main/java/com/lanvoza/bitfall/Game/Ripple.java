/*
 * Draws a stroked circle whose radius grows linearly from zero to a maximum over 2.5 seconds and
 * then restarts. A start fraction lets several ripples run out of phase.
 */
package com.lanvoza.bitfall.Game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

class Ripple
{
	private final Paint cPaint;
	private final Point centre;
	private float radiusCurrent;
	/**
	 * The strokeWidthMax argument sets this maximum radius, and a 25th of it sets the stroke
	 * width.
	 */
	private final float radiusMax;
	private final float timeMax = 2500f;
	private long timeStart, timeCurrent;
	private final float initialSize;
	private boolean firstRun;
	
	public Ripple(Point position, float strokeWidthMax, float startPercentage)
	{
		cPaint = new Paint();
		cPaint.setAntiAlias(true);
		cPaint.setFilterBitmap(true);
		cPaint.setDither(true);
		cPaint.setStrokeWidth(strokeWidthMax/25);
		cPaint.setStyle(Paint.Style.STROKE);
		
		centre = position;
		radiusCurrent = 0;
		radiusMax = strokeWidthMax;
		initialSize = startPercentage;
		firstRun = true;
	}
	
	public void Update()
	{
		// timeStart begins at 0, so the first call always triggers a restart.
		timeCurrent = System.currentTimeMillis() - timeStart;
		if(timeCurrent >= timeMax)
		{
			timeStart = System.currentTimeMillis();

			if(firstRun)
			{
				// On that first restart the start time is moved back by the given fraction of the
				// cycle, so 0.33 makes the radius start at about a third of its maximum from the
				// next call on.
				timeStart -= (long)(initialSize * timeMax);
				firstRun = false;
			}
			
			timeCurrent = 0;
		}
    	
		float percent = (float)timeCurrent / timeMax;
    	radiusCurrent = radiusMax * percent;
    }
    
    public void Draw(Canvas canvas)
    {
    	canvas.drawCircle(centre.x, centre.y, radiusCurrent, cPaint);
    }
}
