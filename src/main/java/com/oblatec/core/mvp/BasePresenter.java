package com.oblatec.core.mvp;

/**
 * MVP BasePresenter 所有的 Presenter 都需要 extend自己
 */
public class BasePresenter<V> {

  /**
   * Null until setView is called; getView returns whatever was last set, including null.
   */
  private V view;
  private io.reactivex.disposables.CompositeDisposable subscription;

  public void onCreate() {}
  public void setView(V view) {
    this.view = view;
  }

  protected V getView() {
    return view;
  }

  public void onDestroy(){}

  /**
   * Dispose all subscriptions of this Presenter.
   */
  public void dispose() {
    if (subscription != null) {
      subscription.dispose();
    }
  }
}
