/*
 * Declares start and destroy calls that presenters implement.
 */
package app.ui2;

public interface BasePresenter {

    void start();

    void destroy();
}
