/*
 * Keeps three ripples around one centre, started at a third, two-thirds and a whole cycle apart,
 * and updates and draws them together each frame. Their array and settings are static, so all
 * managers share them.
 */
package com.lanvoza.bitfall.Game;

import android.graphics.Canvas;
import android.graphics.Point;

public class RippleManager
{
	private static Ripple[] ripple;
	private static Point position;
	private static float sizeMax;
	
	public RippleManager(Point center, float strokeWidthMax)
	{
		position = center;
		sizeMax = strokeWidthMax;
		Reset();
	}
	
	public void update(Canvas canvas)
	{
		for(Ripple r : ripple)
		{
	    	r.Update();
	    	r.Draw(canvas);
		}
	}
	
	public void Reset()
	{
		// Creates fresh ripples, so each one's first-run phase offset applies again.
		ripple = new Ripple[3];
    	
		ripple[0] = new Ripple(position, sizeMax, 0.33f);
    	ripple[1] = new Ripple(position, sizeMax, 0.66f);
    	ripple[2] = new Ripple(position, sizeMax, 1.00f);
	}
}
