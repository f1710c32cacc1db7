package app.coupon.ui;

/**
 * A view of the coupon screens that is driven by a presenter.
 */
public interface MvpView<P> {

    /**
     * Each screen's view interface fixes the presenter type P.
     */
    void setPresenter(P presenter);
}
