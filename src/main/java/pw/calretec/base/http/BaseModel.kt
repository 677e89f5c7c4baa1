package pw.calretec.base.http

// 返回数据 包含 code、message
class BaseModel<T> {
    /**
     * Wraps one payload in data; code defaults to 0 and message to empty.
     */
    var code = 0
    var message = ""
    var data: T? = null
}
