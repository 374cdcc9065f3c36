/*
 * Applied through compose: the upstream request and its unsubscription run on the io scheduler,
 * while items, errors and completion reach subscribers on the Android main thread.
 */
package com.sylarel.enplus.frame.rx.transformer;

import com.sylarel.enplus.ui.common.bean.BaseData;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 接口请求线程切换：在io线程请求，主线程回调，返回的BaseData原样交给订阅者处理
 */
public class ResultTransformer<T> implements Observable.Transformer<BaseData<T>, BaseData<T>> {

    @Override
    public Observable<BaseData<T>> call(Observable<BaseData<T>> observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
