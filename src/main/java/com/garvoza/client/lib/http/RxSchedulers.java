package com.garvoza.client.lib.http;

import com.garvoza.client.lib.exception.ApiException;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Unwraps the envelopes. The thread switch is left to the callers (subscribeOn/observeOn around
 * compose), except for io_main.
 */
public class RxSchedulers {

    /**
     * code 0 emits data, even when it is null; any other code ends in an ApiException carrying the
     * server's code and message.
     */
    public static <T> Observable.Transformer<EmResult<T>, T> sTransformer() {
        return new Observable.Transformer<EmResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<EmResult<T>> observable) {
                return observable.flatMap(new Func1<EmResult<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(EmResult<T> result) {
                        if (result.code == 0) {
                            return Observable.just(result.data);
                        }
                        return Observable.error(new ApiException(result.code, result.message));
                    }
                });
            }
        };
    }

    /**
     * Same as sTransformer for the list envelope: emits the list.
     */
    public static <T> Observable.Transformer<EmListResult<T>, List<T>> sListTransformer() {
        return new Observable.Transformer<EmListResult<T>, List<T>>() {
            @Override
            public Observable<List<T>> call(Observable<EmListResult<T>> observable) {
                return observable.flatMap(new Func1<EmListResult<T>, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(EmListResult<T> result) {
                        if (result.code == 0) {
                            return Observable.just(result.data);
                        }
                        return Observable.error(new ApiException(result.code, result.message));
                    }
                });
            }
        };
    }

    /**
     * 在io线程执行, 主线程回调
     */
    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
