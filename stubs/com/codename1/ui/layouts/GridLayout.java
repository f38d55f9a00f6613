// Stand-in for the Codename One GridLayout (headless: rows and columns are kept; the stand-in layout stacks).
package com.codename1.ui.layouts;

public class GridLayout {
    private final int rows;
    private final int columns;

    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }
}
