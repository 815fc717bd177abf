/*
 * Plain holder for flags, gravity, position and size. toString prints all six fields under a fixed
 * label.
 */
package overlay;

/**
 * 模仿WindowManager.LayoutParams
 */
public class ViewLayoutParams {
    public int flags;
    public int gravity;
    public int x;
    public int y;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "DokitViewLayoutParams{" +
                "flags=" + flags +
                ", gravity=" + gravity +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
