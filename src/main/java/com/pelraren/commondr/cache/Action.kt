/*
 * One deferred call on the report service, returning a Boolean; it may throw RemoteException.
 */
package com.pelraren.commondr.cache

import android.os.RemoteException
import com.pelraren.commondr.IReportServiceInterface

interface Action {
    @Throws(RemoteException::class)
    fun run(service: IReportServiceInterface): Boolean
}
