/*
 * Stand-in for RxJava 1's rx.Observable under the name the app's code calls it: an mms.hwi (both
 * name sets, every operator returning an mms.Observable) with the OnSubscribe types that take an
 * mms.Subscriber, create(..) and its short name b(..).
 */
package mms;

public class Observable<T> extends hwi<T> {
    /** rx.Observable.OnSubscribe, handed an mms.Subscriber. */
    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    /** OnSubscribe under its short name. */
    public interface a<T> extends OnSubscribe<T> {
    }

    Observable(rx.Observable<T> source) {
        super(source);
    }

    public static <T> Observable<T> create(final OnSubscribe<T> onSubscribe) {
        return wrap(rx.Observable.create(subscriber -> onSubscribe.call(forward(subscriber))));
    }

    public static <T> Observable<T> b(OnSubscribe<T> onSubscribe) {
        return create(onSubscribe);
    }
}
