package app.util2

import android.content.SharedPreferences

// ---------------------------------------------------------------------------------------------------------------------
// Convenience methods for SharedPreferences
// ---------------------------------------------------------------------------------------------------------------------

/**
 * Write string to SharedPreferences asynchronously.
 *
 * @param key   key
 * @param value value to save
 */
fun SharedPreferences.putString2(key: String, value: String?) = edit().putString(key, value).apply()

/**
 * Write boolean to SharedPreferences asynchronously.
 *
 * @param key   key
 * @param value value to save
 */
fun SharedPreferences.putBoolean2(key: String, value: Boolean) = edit().putBoolean(key, value).apply()

/**
 * Write int to SharedPreferences synchronously.
 *
 * @param key   key
 * @param value value to save
 * @return true if succeed
 */
fun SharedPreferences.commitInt(key: String, value: Int): Boolean = edit().putInt(key, value).commit()

/**
 * Write long to SharedPreferences synchronously.
 *
 * @param key   key
 * @param value value to save
 * @return true if succeed
 */
fun SharedPreferences.commitLong(key: String, value: Long): Boolean = edit().putLong(key, value).commit()

/**
 * Write string to SharedPreferences synchronously.
 *
 * @param key   key
 * @param value value to save
 * @return true if succeed
 */
fun SharedPreferences.commitString(key: String, value: String?): Boolean = edit().putString(key, value).commit()

/**
 * Write boolean to SharedPreferences synchronously.
 *
 * @param key   key
 * @param value value to save
 * @return true if succeed
 */
fun SharedPreferences.commitBoolean(key: String, value: Boolean): Boolean = edit().putBoolean(key, value).commit()

/**
 * Remove key synchronously.
 *
 * @param key key
 * @return true if succeed
 */
fun SharedPreferences.commitRemove(key: String): Boolean = edit().remove(key).commit()
