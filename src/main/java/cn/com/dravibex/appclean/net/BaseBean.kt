/*
 * Generic reply envelope holding an error number, a success flag and a nullable typed payload.
 */
package cn.com.dravibex.appclean.net

class BaseBean<T> {
    var errno: Int? = null

    var data: T? = null

    var success: Boolean = false
}
