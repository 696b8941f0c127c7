package com.melratia.www.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * Countdown for code buttons and the ad screen.
 */
public class RxCountDown {

    /**
     * Emits seconds, seconds - 1, … 0, one a second, on the main thread, then completes.
     */
    public static Observable<Integer> countdown(final int seconds) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long aLong) throws Exception {
                        return seconds - aLong.intValue();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
