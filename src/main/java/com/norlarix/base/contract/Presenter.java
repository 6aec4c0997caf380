/*
 * Presenter contract: reports whether it is attached and attaches, optionally with an Rx
 * Disposable.
 */
package com.norlarix.base.contract;

public interface Presenter {

    boolean isAttached();

    void attach();

    void attach(io.reactivex.disposables.Disposable disposable);
}
