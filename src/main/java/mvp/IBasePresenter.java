package mvp;

/**
 * The presenter side of a screen's contract.
 */
public interface IBasePresenter {
}
