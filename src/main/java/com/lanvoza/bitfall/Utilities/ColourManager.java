/*
 * Maps a colour, given as an enum value or as an index from 0 to 4, to a packed ARGB int built
 * from five fixed RGB values, and picks or advances indices at random. IndexToColour orders the
 * colours Red, Orange, Green, Blue, Purple, which differs from the enum's declaration order, so an
 * index and an ordinal do not name the same colour.
 */
package com.lanvoza.bitfall.Utilities;

import android.graphics.Color;

import java.util.Random;

public class ColourManager {

    private final static Random rand = new Random();

    public static int TypeToColour(ColourType type)
    {
        switch (type)
        {
            case Blue:
                return Color.rgb(66, 115, 166);

            case Red:
                return Color.rgb(200, 66, 66);

            case Orange:
                return Color.rgb(255, 106, 0);

            case Green:
                return Color.rgb(123, 191, 106);

            case Purple:
                return Color.rgb(125, 38, 205);

            // -1 packs to 0xFFFFFFFF, which is opaque white, so an unmatched value still draws as
            // a colour rather than failing.
            default: return -1;
        }
    }

    public static int IndexToColour(int index)
    {
        switch (index)
        {
            case 0:
                return Color.rgb(200, 66, 66);

            case 1:
                return Color.rgb(255, 106, 0);

            case 2:
                return Color.rgb(123, 191, 106);

            case 3:
                return Color.rgb(66, 115, 166);

            case 4:
                return Color.rgb(125, 38, 205);

            default: return -1;
        }
    }

    /**
     * nextInt(5) yields 0 to 4 inclusive, matching the cases IndexToColour handles.
     */
    public static int ColourIndexRandom()
    {
        return rand.nextInt(5);
    }

    public static int ColourRandom()
    {
        return IndexToColour(rand.nextInt(5));
    }

    public static int ColourIndexNext(int index)
    {
        // Wraps past 4 back to 0, e.g. 2 gives 3 and 4 gives 0; any index of 4 or more also gives
        // 0.
        return ((index + 1) > 4) ? 0 : (index + 1);
    }

    public enum ColourType { Red, Green, Blue, Purple, Orange }



}
