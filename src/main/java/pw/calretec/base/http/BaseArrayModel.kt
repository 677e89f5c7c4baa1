/*
 * Paged list response: status code, message, items, and paging fields held as strings.
 */
package pw.calretec.base.http

// 返回数据 包含 code、message
class BaseArrayModel<T> {
    var code = 0
    var message = ""
    var list: List<T>? = null
    var pages: String? = null
    var total: String? = null
    var pageNum: String? = null
    var pageSize: String? = null
}
