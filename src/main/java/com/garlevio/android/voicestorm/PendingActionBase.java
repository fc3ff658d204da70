/*
 * Each new subclass instance adds itself to one shared static list, and runAll executes them in
 * creation order and then empties the list.
 */
package com.garlevio.android.voicestorm;

import java.util.ArrayList;
import java.util.List;

public abstract class PendingActionBase {

  private static List<PendingActionBase> instances = new ArrayList<>();

  public PendingActionBase() {
    instances.add(this);
  }

  public static void runAll() {
    // size is read again on each pass, so actions created during execute also run in this call.
    for (int i = 0; i < instances.size(); i++) {
      PendingActionBase a = instances.get(i);
      a.execute();
    }
    instances.clear();
  }

  public abstract void execute();

}
