// Stand-in for EMI (dev.emi.emi.api.widget.Widget); here a widget only records where it was placed.
package dev.emi.emi.api.widget;

public abstract class Widget {
    public final int x;
    public final int y;

    protected Widget(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
