package cn.torvorio.library_utils.service

import androidx.lifecycle.LifecycleService

open class MyLifecycleService : LifecycleService() {

    /**
     * release
     */
    open fun release() {
    }

    /**
     * initialize
     */
    open fun initialize() {
    }

    /**
     * Called by the system when the service is first created.  Do not call this method directly.
     */
    override fun onCreate() {
        super.onCreate()

        // Subclass setup runs after the base LifecycleService has handled its own onCreate, so
        // subclasses override initialize rather than onCreate.
        initialize()
    }

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.  The
     * service should clean up any resources it holds (threads, registered
     * receivers, etc) at this point.  Upon return, there will be no more calls
     * in to this Service object and it is effectively dead.  Do not call this method directly.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Subclass cleanup runs after the base onDestroy has finished, so it comes last in
        // teardown.
        release()
    }
}
