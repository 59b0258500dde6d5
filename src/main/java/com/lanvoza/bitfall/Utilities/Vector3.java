package com.lanvoza.bitfall.Utilities;

/**
 * Three public floats; the game uses x and y for a point and z for a colour.
 */
public class Vector3
{
    /**
     * One shared instance, which TextToBitmap's angleToXY writes into.
     */
    public static final Vector3 ZERO = new Vector3(0f, 0f, 0f);

    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
