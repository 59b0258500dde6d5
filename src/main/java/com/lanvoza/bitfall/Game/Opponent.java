/*
 * Plain data holder for one opponent: active flag, destination rectangle, colour and two
 * matrix/path pairs, with reference fields starting null.
 */
package com.lanvoza.bitfall.Game;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;

class Opponent {
    Boolean isActive;
    Rect dstRect;
    int colour;
    Matrix matrix;
    Path path;
    Matrix matrixC;
    Path pathC;

    public Opponent() {
        dstRect = null;
        matrix = null;
        path = null;
        pathC = null;
        matrixC = null;
    }
}
