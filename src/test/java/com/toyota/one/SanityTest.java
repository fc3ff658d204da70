package com.toyota.one;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SanityTest {
  @Test
  public void loadsResources() {
    assertEquals("One", RuntimeEnvironment.getApplication().getString(R.string.app_name));
  }
}
