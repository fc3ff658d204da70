package com.garlevio.dsapi.v1.support

import com.garlevio.dsapi.rest.DefaultLoggingProvider
import com.garlevio.dsapi.rest.Logger

object LoggerProvider {

  /**
   * Each call returns a new Logger at INFO level writing to a fresh DefaultLoggingProvider; callers wanting
   * another level must build their own.
   */
  fun createLogger(): Logger {
    return Logger(levelThreshold = Logger.LogLevel.INFO, loggingProvider = DefaultLoggingProvider())
  }
}
