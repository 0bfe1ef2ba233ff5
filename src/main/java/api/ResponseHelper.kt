/*
 * Re-reads a decoded reply body as another class by writing it to JSON and parsing that back.
 */
package api

import com.google.gson.Gson
import retrofit2.Response

object ResponseHelper {
    /**
     * Reads a reply's JSON body as the given result class.
     */
    fun <T> convert(response: Response<*>, cls: Class<T>): T {
        val gson = Gson()
        return gson.fromJson(gson.toJson(response.body()), cls)
    }
}
