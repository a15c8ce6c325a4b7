/*
 * Four stateless enum constants: TL, TR, BR and BL.
 */
package app.core;

public enum Corner {
    TL,
    TR,
    BR,
    BL;

    Corner() {
    }
}
