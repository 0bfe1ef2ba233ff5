/*
 * Passes connectivity changes to listeners kept in one companion list that every receiver instance
 * shares. onReceive asks ConnectivityManager whether the active network is connected, treating no
 * network as disconnected, then calls each listener with that flag. addListener and removeListener
 * accept any object but act only on NetworkChangeListener instances.
 */
package cn.torvorio.library_framework.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class MyNetworkChangeReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Holds a strong reference to each listener until removeListener or clearListeners drops
         * it.
         */
        private val listeners = ArrayList<NetworkChangeListener>()

        fun clearListeners() {
            try {
                listeners.clear()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * Returns true only for a NetworkChangeListener not already registered; other types and
         * duplicates return false and leave the list unchanged.
         */
        fun addListener(listener: Any?): Boolean {
            try {
                if (listener is NetworkChangeListener)
                    if (listener !in listeners)
                        return listeners.add(listener)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Returns false for objects that are not listeners or are not registered.
         */
        fun removeListener(listener: Any?): Boolean {
            try {
                if (listener is NetworkChangeListener)
                    if (listener in listeners)
                        return listeners.remove(listener)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    interface NetworkChangeListener {
        fun onNetworkChanged(isConnected: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnected = connectivityManager.activeNetworkInfo?.isConnected ?: false
            // A copy is walked, so listeners added or removed during the callbacks do not change
            // this round.
            val snapshot = listeners.toList()
            for (i in snapshot.indices) {
                try {
                    snapshot[i].onNetworkChanged(isConnected)
                } catch (e: Exception) {
                    // A listener that throws is skipped, so the listeners after it still get the
                    // callback.
                    continue
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
