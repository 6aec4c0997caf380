/*
 * Turns broadcasts into LiveData values: subclasses name the actions, may filter intents, and
 * compute the value, which is posted when a matching broadcast arrives while active. Receiver
 * registration follows owner lifecycles through the owners count. A matching broadcast while
 * inactive only sets needUpdate, so the next onActive recomputes once with a null intent. An
 * optional wrapped LiveData gets the same owner and observer.
 */
package com.norlarix.minigrowth.repository.livedata

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norlarix.minigrowth.repository.BroadcastManager

abstract class BroadcastLiveData<T>(val context: Context, private val liveData: LiveData<T>?): MutableLiveData<T>() {
  constructor(context: Context): this(context, null)

  var activated = false
  /**
   * Owners observing this instance; the one receiver is registered while there is any.
   */
  private var owners = 0
  /**
   * Starts true so the first onActive computes an initial value.
   */
  var needUpdate = true

  private val receiver = object: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (onFilter(intent)) {
        if (activated) {
          updateValue(intent)
        } else {
          // Refresh once the LiveData becomes active again
          needUpdate = true
        }
      }
    }
  }

  override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
    super.observe(owner, observer)

    liveData?.observe(owner, observer)

    // A destroyed owner gets no lifecycle observer, so it never touches the owners count.
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
      return
    }

    owner.lifecycle.addObserver(object: GenericLifecycleObserver {
      override fun onStateChanged(source: LifecycleOwner?, event: Lifecycle.Event?) {
        when (event) {
          // Adding the observer replays events up to the current state, so an already started
          // owner still sends ON_CREATE and is counted.
          Lifecycle.Event.ON_CREATE -> if (owners++ == 0) register()
          Lifecycle.Event.ON_DESTROY -> if (--owners == 0) unregister()
          else -> {}
        }
      }
    })
  }

  override fun onActive() {
    super.onActive()
    activated = true

    if (needUpdate) {
      needUpdate = false
      updateValue(null)
    }
  }

  override fun onInactive() {
    super.onInactive()
    activated = false
  }

  private fun register() {
    BroadcastManager.register(receiver, *onGetActions())
  }

  private fun unregister() {
    BroadcastManager.unregister(receiver)
  }

  private fun updateValue(intent: Intent?) {
    postValue(onGetValue(intent))
  }

  open fun onFilter(intent: Intent?) = true

  abstract fun onGetActions(): Array<String>

  abstract fun onGetValue(intent: Intent?): T
}
