// Stand-in for Play services' Api, GoogleApiClient, Status, ApiException and ResolvableApiException.
package com.google.android.gms.common.api

import android.app.PendingIntent

class Api {
    interface Client
}

abstract class GoogleApiClient {
    interface ConnectionCallbacks
    interface OnConnectionFailedListener
}

// A status code of 0 or below is a success; a failure may carry a PendingIntent that resolves it.
class Status(val statusCode: Int, val statusMessage: String? = null, val resolution: PendingIntent? = null) {
    fun isSuccess() = statusCode <= 0
    fun hasResolution() = resolution != null
}

open class ApiException(val status: Status) : Exception("${status.statusCode}: ${status.statusMessage.orEmpty()}")

class ResolvableApiException(status: Status) : ApiException(status)
