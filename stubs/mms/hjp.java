/*
 * Stand-in for RxJava 2's io.reactivex.Observer under its short name: onSubscribe is handed the
 * disposable as an mms.hjv (hands on to rxjava 2.2.21).
 */
package mms;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface hjp<T> extends Observer<T> {
    void onSubscribe(hjv disposable);

    @Override
    default void onSubscribe(Disposable disposable) {
        onSubscribe(disposable instanceof hjv ? (hjv) disposable : new hjv(disposable));
    }
}
