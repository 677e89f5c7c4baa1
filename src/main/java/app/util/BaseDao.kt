/*
 * Stores and reads one object per class name through PrefCache. className must be a fully
 * qualified class name, because every read resolves the class again with Class.forName.
 */
package app.util

/**
 * One stored object of a class, kept in [PrefCache] under the class's name (e.g. the signed-in user).
 */
open class BaseDao<T>(private val className: String) {

    @Suppress("UNCHECKED_CAST")
    private val type: Class<T>
        get() = Class.forName(className) as Class<T>

    /** Replaces the stored object. */
    fun save(obj: T) {
        PrefCache.save(className, obj as Any)
    }

    /** The stored object, or null when none was saved. */
    fun get(): T? = PrefCache.loadObject(className, type)
}
