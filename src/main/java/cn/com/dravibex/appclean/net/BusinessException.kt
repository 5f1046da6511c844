package cn.com.dravibex.appclean.net

/**
 * 自定义的业务服务异常
 */
class BusinessException : Exception()
