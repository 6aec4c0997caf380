/*
 * Checks that bindLifecycle ties a stream to a BaseActivity: values pass while the screen lives,
 * and destroying it completes the stream, so later values are dropped.
 */
package com.norlarix.base.rx;

import com.norlarix.base.BaseActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RxSchedulersTest {
    @Test
    public void boundStreamEndsWhenItsScreenIsDestroyed() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        PublishSubject<String> replies = PublishSubject.create();
        TestObserver<String> observer = replies.compose(RxSchedulers.<String>bindLifecycle(screen.get())).test();
        replies.onNext("shown");
        // The teardown runs in the device's order; completion is only checked after destroy has
        // run.
        screen.pause().stop().destroy();
        replies.onNext("too late");
        observer.assertValues("shown").assertComplete();
    }
}
