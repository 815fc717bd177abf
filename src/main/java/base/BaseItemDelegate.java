package base;

/**
 * Binds one kind of row of a multi-type list.
 */
public abstract class BaseItemDelegate<VH, T> {

    /**
     * Fills the holder from one item of this delegate's row type.
     */
    public abstract void convert(VH holder, T item);
}
