/*
 * The three states a Resource can report: success, error, loading.
 */
package co.lanritra.resell.utils.network

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
