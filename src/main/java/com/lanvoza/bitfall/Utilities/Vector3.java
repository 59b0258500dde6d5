package com.lanvoza.bitfall.Utilities;

/**
 * Three public floats; the game uses x and y for a point and z for a colour.
 */
public class Vector3
{
    public float x;
    public float y;
    public float z;

    /**
     * There is no default constructor, so callers always give all three values.
     */
    public Vector3(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
