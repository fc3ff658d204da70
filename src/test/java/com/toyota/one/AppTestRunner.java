/*
 * Robolectric's runner, with the class loader configuration changed for each test method so that
 * no two methods share a sandbox and every test gets fresh copies of the app's static state.
 */
package com.toyota.one;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with each test in a sandbox of its own: the app's process-wide singletons
 * start fresh for every test, as they do for every start of the app's process on a device.
 */
public class AppTestRunner extends RobolectricTestRunner {
  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  /**
   * For method m of class C the name added is fresh.process.C.m; since no class has that name,
   * what gets instrumented stays the same and only the configuration differs.
   */
  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    // a name that no class has, unique to the test, makes the sandbox's key unique
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquireClass("fresh.process." + method.getDeclaringClass().getName() + "." + method.getName())
        .build();
  }
}
