/*
 * The contract the key-in view uses to check login and send a typed coupon code.
 */
package app.coupon.keyin;

public interface KeyinPresenter {

    boolean isLoggedIn();

    void submitCode(String code);
}
