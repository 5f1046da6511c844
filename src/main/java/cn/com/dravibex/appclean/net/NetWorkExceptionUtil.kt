/*
 * Reports whether the device has a usable active network by reading the connectivity service
 * through the application context that UMModuleRegister holds.
 */
package cn.com.dravibex.appclean.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.umeng.commonsdk.framework.UMModuleRegister

class NetWorkExceptionUtil {
    companion object {
        fun isNetworkAvailable(): Boolean {
            val systemService:ConnectivityManager?=UMModuleRegister.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info: NetworkInfo? = systemService?.activeNetworkInfo
            // A missing service or no active network counts as unavailable.
            return if (info != null) info.isAvailable else false
        }
    }

}
