package app.deviceid

import f90.b_2
import f90.m_2

/**
 * loadId may be called twice per fetch, once before and once after submitRequest.
 */
interface IdService {
    fun loadId(): m_2<String>
    fun submitRequest(request: IdRequest): b_2
}
