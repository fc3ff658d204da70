/*
 * Represents an outcome that is either a Success holding a value or a Failure holding a Throwable,
 * built through the companion factories.
 */
package com.garlevio.android.voicestorm

sealed class Result<out T, out E: Throwable> {

    companion object {
        fun <E: Throwable> failure(exception: E) = Failure(exception)
        fun <T> success(value: T) = Success(value)
    }

    data class Success<out T>(val value: T): Result<T, Nothing>()
    data class Failure<out E: Throwable>(val failure: E): Result<Nothing, E>()
}
