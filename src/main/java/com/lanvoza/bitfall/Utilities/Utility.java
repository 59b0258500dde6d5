/*
 * Stateless math, geometry, random-value and toast helpers for the game's drawing and animation
 * code. The movement, counter, lerp and ease methods each advance a value one step toward a target
 * per call or per time value. The shape builders return android.graphics.Path objects around a
 * point, optionally transformed by a Matrix. The toast helpers post to the main looper so they can
 * be called from any thread.
 */
package com.lanvoza.bitfall.Utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Utility {
	
	/**
	 * Moves current a fraction friction of the remaining gap toward target and returns the same
	 * object it was given, mutated. From 0 toward 10 with friction 0.1 it moves to 1. Within 1
	 * unit it stops moving, so it never creeps forever.
	 */
	public static Vector2 Move(Vector2 current, Vector2 target, float friction)	{
		float dX = target.x - current.x;
		float dY = target.y - current.y;
		double dist = Math.sqrt(dX * dX + dY * dY);
		if(dist > 1) {
			current.x += (dX * friction);
			current.y += (dY * friction);
			
		}
		return current;
	}
	
	public static float Move(float current, float target, float friction)	{
		float dX = target - current;
		double dist = Math.sqrt(dX * dX);
		if(dist > 1) {
			current += (dX * friction);
		}
		return current;
	}

	/**
	 * The result is truncated toward zero by the int cast, so Lerp(0, 10, 0.25) gives 2, not 2.5.
	 */
	public static int Lerp(int current, int target, double value)	{
		return (int) (current + value * (target - current));
	}
	
	/**
	 * x is first scaled by edge1 and clamped to 0..1, then 3x^2 - 2x^3 is applied, so halfway to
	 * edge1 gives 0.5 and anything at or past edge1 gives 1.
	 */
	public static float smoothstep(float edge1, float x)
	{
	   // Saturate to 0..1 range
	   x = clamp01(x / edge1);
	   // Evaluate polynomial
	   return x * x * (3 - 2 * x);
	}

	private static float clamp01(float x) {
		return Math.max(0, Math.min(1, x));
	}
	
	public static double MillisecondsToSeconds(long time)	{
		return time / 1000.0;
	}

	/**
	 * Moves start one interval toward stop, and snaps to stop once within an interval of it.
	 * counter(0,10,3) gives 3, and counter(8,10,3) steps to 11 and snaps to 10. If start equals
	 * stop, stop is returned.
	 */
	public static int counter(int p_Start, int p_Stop, int p_Interval)	{
		int number = p_Start;
		 
		if (p_Start < p_Stop) {
		    number += p_Interval;
		} else if(p_Start > p_Stop) {
		    number -= p_Interval;
		}
		if(( Math.abs(p_Stop - number) <= p_Interval)) {
		    number = p_Stop;
		}
		return number;
	}
	
	public static double counter(double p_Start, double p_Stop, double p_Interval)	{
		double number = p_Start;
		 
		if (p_Start < p_Stop) {
		    number += p_Interval;
		} else if(p_Start > p_Stop) {
		    number -= p_Interval;
		}
		if(( Math.abs(p_Stop - number) <= p_Interval)) {
		    number = p_Stop;
		}
		return number;
	}
	
	public static float counter(float p_Start, float p_Stop, float p_Interval)	{
		float number = p_Start;
		 
		if (p_Start < p_Stop) {
		    number += p_Interval;
		} else if(p_Start > p_Stop) {
		    number -= p_Interval;
		}
		if(( Math.abs(p_Stop - number) <= p_Interval)) {
		    number = p_Stop;
		}
		return number;
	}
	
	public static double Distance(double x1, double y1, double x2, double y2)	{
		return Math.hypot((x2 - x1), (y2 - y1));
	}
	
	public static float Distance(float x1, float y1, float x2, float y2)	{
		return (float) Math.hypot((x2 - x1), (y2 - y1));
	}

    /**
     * spawn is a corner, not the centre. For NORTH and SOUTH the base runs size to the right of
     * spawn and the apex sits size above or below its middle. For EAST and WEST the base runs size
     * downward and the apex sits size to the side.
     */
    public static Path getEquilateralTriangle(Point spawn, int size, Direction direction)
    {
        Point point1 = null;
        Point point2 = null;

        if (direction == Direction.NORTH)
        {
            point1 = new Point(spawn.x + size, spawn.y);
            point2 = new Point(spawn.x + (size/2), spawn.y - size);
        }
        else if (direction == Direction.SOUTH)
        {
            point1 = new Point(spawn.x + size, spawn.y);
            point2 = new Point(spawn.x + (size/2), spawn.y + size);
        }
        else if (direction == Direction.EAST)
        {
            point1 = new Point(spawn.x, spawn.y + size);
            point2 = new Point(spawn.x + size, spawn.y + (size/2));
        }
        else if (direction == Direction.WEST)
        {
            point1 = new Point(spawn.x, spawn.y + size);
            point2 = new Point(spawn.x - size, spawn.y + (size/2));
        }

        Path seg = new Path();
        seg.moveTo(spawn.x, spawn.y);
        seg.lineTo(point1.x, point1.y);
        seg.lineTo(point2.x, point2.y);

        return seg;
    }

    public enum Direction {NORTH, SOUTH, EAST, WEST}

    public static Path getRectangle(Point centre, float width, float height)
    {
        // Half sizes are truncated to int, so a width of 11 gives w=5 and a 10 px wide rectangle.
        int w = (int)(width / (2.0f));
        int h = (int)(height / (2.0f));

        Path rect = new Path();
        rect.setFillType(Path.FillType.EVEN_ODD);
        rect.addRect(centre.x - w, centre.y - h, centre.x + w,  centre.y + h, Path.Direction.CW);
        rect.close();
        return rect;
    }

    public static Path getRectangle(Point centre, float width, float height, Matrix matrix)
    {
        int w = (int)(width / (2.0f));
        int h = (int)(height / (2.0f));

        Path rect = new Path();
        rect.setFillType(Path.FillType.EVEN_ODD);
        rect.addRect(centre.x - w, centre.y - h, centre.x + w,  centre.y + h, Path.Direction.CW);
        rect.close();
        rect.transform(matrix);
        return rect;
    }

    public static Path GetCircle(Point centre, int radius)
    {
        Path circ = new Path();
        circ.setFillType(Path.FillType.EVEN_ODD);
        circ.addCircle(centre.x, centre.y, radius, Path.Direction.CW);
        circ.close();
        return circ;
    }

    /**
     * Apex up, with base and height both 2w, where w is half the width truncated to an int.
     */
    public static Path getTriangle(Point centre, float width)
    {
        int w = (int)width / (2);

        Point p1 = new Point(centre.x, centre.y - w);
        Point p2 = new Point(centre.x + w, centre.y +  w);
        Point p3 = new Point(centre.x - w, centre.y + w);

        Path tri = new Path();
        tri.setFillType(Path.FillType.EVEN_ODD);
        tri.moveTo(p1.x, p1.y);
        tri.lineTo(p2.x, p2.y);
        tri.lineTo(p3.x, p3.y);
        tri.close();

        return tri;
    }

    public static Path getTriangle(Point centre, float width, Matrix matrix)
    {
        int w = (int)(width / (2.0f));

        Point p1 = new Point(centre.x, centre.y - w);
        Point p2 = new Point(centre.x + w, centre.y +  w);
        Point p3 = new Point(centre.x - w, centre.y + w);

        Path tri = new Path();
        tri.setFillType(Path.FillType.EVEN_ODD);
        tri.moveTo(p1.x, p1.y);
        tri.lineTo(p2.x, p2.y);
        tri.lineTo(p3.x, p3.y);
        tri.close();
        tri.transform(matrix);

        return tri;
    }

    /**
     * width acts as the distance from centre to each vertex. The apex is width above the centre;
     * the base corners are cos30*width to each side and sin30*width below. For width 10 the
     * vertices are (0,-10), (±8.66,5) relative to centre.
     */
    public static Path getEquilateralTriangle(Point centre, float width)
    {
        float h = (float) Math.cos((float) (Math.PI / 6)) * width;
        float w = (float) Math.sin((float) (Math.PI / 6)) * width;

        Path tri = new Path();
        tri.setFillType(Path.FillType.EVEN_ODD);
        tri.moveTo(centre.x, centre.y - width);
        tri.lineTo(centre.x + h, centre.y + w);
        tri.lineTo(centre.x - h, centre.y + w);
        tri.lineTo(centre.x, centre.y - width);
        tri.close();

        return tri;
    }

    /**
     * Returns (int)(2*cos30*width) by (int)(2*sin30*width); for width 10 that is 17 by 10.
     */
    public static Point getEquilateralTriangleBounds(float width)
    {
        Point bounds = new Point();
        float h = (float) Math.cos((float) (Math.PI / 6)) * width;
        float w = (float) Math.sin((float) (Math.PI / 6)) * width;

        bounds.x = (int)(2 * h);
        bounds.y = (int)(2 * w);
        return bounds;
    }

    public static Path getEquilateralTriangle(Point centre, float width, Matrix matrix)
    {
        float h = (float) Math.cos((float) (Math.PI / 6)) * width;
        float w = (float) Math.sin((float) (Math.PI / 6)) * width;

        Path tri = new Path();
        tri.setFillType(Path.FillType.EVEN_ODD);
        tri.moveTo(centre.x, centre.y - width);
        tri.lineTo(centre.x + h, centre.y + w);
        tri.lineTo(centre.x - h, centre.y + w);
        tri.lineTo(centre.x, centre.y - width);
        tri.close();
        tri.transform(matrix);

        return tri;
    }

    /**
     * Even-odd crossing test: each edge that straddles the point's y and whose crossing lies at or
     * right of the point flips the result. j starts at the last vertex so the closing edge is
     * counted. The int fields make the intersection division integer division. An empty polygon
     * gives false.
     */
    public static boolean PointInPath(Point point, Point[] polygon) {
        int i = 0;
        int j = 0;
        boolean result = false;
        for (i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            if ((polygon[i].y >= point.y) != (polygon[j].y >= point.y) &&
                    (point.x <= (polygon[j].x - polygon[i].x) * (point.y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x)) {
                result = !result;
            }
        }
        return result;
    }
	
 	public static int rndInt(int low, int high)	{
 		// Both ends are inclusive: random() is below 1, so the product spans 0 to under high-low+1
 		// and the cast takes its floor for non-negative values; rndInt(75,225) gives 75..225.
 		return (int) (Math.random() * (high - low + 1) + low);
 	}
 	
 	public static double rndDbl(double low, double high)	{
 		return low + (high - low) * Math.random();
 	}
 	
 	public static int RandomColourMidTone()	{
		return Color.argb(255, rndInt(75, 225),  rndInt(75, 225), rndInt(75, 225));
	}
 	
 	public static int RandomColour()	{
		// Each channel is 127 plus a rounded 0..127, so 127..254, giving light opaque colours.
		return Color.argb(255, (int) (127 + Math.round(Math.random() * 127 )), (int) (127 + Math.round(Math.random() * 127 )), (int) (127 + Math.round(Math.random() * 127 )));
	}

    public static double[] RandomColourChannels()	{
        double r = 127 + Math.round(Math.random() * 127 );
        double g = 127 + Math.round(Math.random() * 127 );
        double b = 127 + Math.round(Math.random() * 127 );
        return new double[] { r, g, b };
    }

    public static void Toast(final Context context, final String message, final int time) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, time).show();
            }
        });
    }

    public static void ToastTimed( final Context context, final String message, final long timeInMilli) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Toast mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                mToast.show();
                // This runs on the main thread, so the no-argument Handler binds to the main
                // looper. cancel can end the short toast early but cannot extend it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mToast.cancel();
                    }
                }, timeInMilli);
            }
        });
    }

    /**
     * Uses 3.1415 rather than Math.PI, so results differ slightly from an exact degree-to-radian
     * conversion.
     */
    public Vector2 angleToXY(float pRadius, float pAngleInDeg)
    {
        Vector2 gBounds = new Vector2();

        // Convert from degrees to radians via multiplication by PI/180
        float x = (float)(pRadius * Math.cos(pAngleInDeg * 3.1415F / 180F));
        float y = (float)(pRadius * Math.sin(pAngleInDeg * 3.1415F / 180F));

        gBounds.x = x;
        gBounds.y = y;

        return gBounds;
    }

    public static boolean InRange(float valueA, float valueB, float range)	{
		return (Math.abs(valueA - valueB) <= range);
	}

    /**
     * Unclamped: a pValue outside 0..1 extrapolates beyond the ends.
     */
    public static double Lerp(double pStart, double pEnd, double pValue) {
        return pStart + pValue * (pEnd - pStart);
    }

    public static float Lerp(float pStart, float pEnd, float pValue) {
        return pStart + pValue * (pEnd - pStart);
    }

    public static double MillisecondsToSeconds(double pTimeMilliseconds)
    {
        return pTimeMilliseconds  / 1000F;
    }


    /**
     * Cubic ease-in-out. time is rescaled to 0..2 across the duration; the first half follows
     * d/2*t^3 and the second half mirrors it. With start 0, end 10 and duration 2, time 0.5 gives
     * 0.625 and time 1 gives 5.
     */
    public static float ease(float start, float end, float duration, float time) {
        if (time >= duration) {
            return end;
        }
        else if (time <= 0f) {
            return start;
        }
        float d = end - start;
        time/=duration/2;
        if(time<1)
            return d/2 * time*time*time + start;
        time-=2;
        return d/2 * (time*time*time + 2) + start;

    }

    /**
     * Linear progress from start to end over duration, held at the ends outside 0..duration.
     */
    public static float lerp(float start, float end, float duration, float time) {
        if (time >= duration) {
            return end;
        }
        else if (time <= 0f) {
            return start;
        }
        float d = end - start;
        float timeFract = time/duration;
        return start + d * timeFract;

    }


    /**
     * Degrees to radians using 3.1415 as pi, which is slightly below Math.PI.
     */
    public double angleSet(double degree) {
        return degree * 3.1415 / 180;
    }


    public double toDegrees(double angleInRad) {
        return 180 / 3.1415 * angleInRad;
    }

}
