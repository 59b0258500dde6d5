package com.lanvoza.bitfall.Utilities;

/**
 * A point or direction on the screen, with public fields that the game reads and writes directly.
 */
public class Vector2
{
    public float x;
    public float y;

    public Vector2()
    {
        // The no-argument vector starts at the origin (0, 0).
        this(0f, 0f);
    }

    public Vector2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * The straight-line distance between this point and the other.
     */
    public float distance(Vector2 other)
    {
        // A null other throws NullPointerException when its fields are read.
        return Utility.Distance(x, y, other.x, other.y);
    }
}
