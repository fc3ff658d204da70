package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

/**
 * Base class for fragments which queue up tasks so that they only run while an Activity
 * is attached to the fragment, and run at the earliest opportunity once the Activity
 * is available.
 */
public abstract class TaskFragment extends HelperFragment {
   /**
    * Guarded by its own monitor, since tasks may be queued and drained from different callers.
    */
   protected List<Runnable> pendingTasks = new LinkedList<>();

   private Runnable pollPendingTask() {
      synchronized (pendingTasks) {
         if (!pendingTasks.isEmpty()) {
            // Tasks are polled one at a time and run outside the lock, so a running task may queue
            // more without deadlock.
            return pendingTasks.remove(0);
         }
      }
      return null;
   }

   /**
    * Runs the given task now if an Activity is attached, otherwise queues it
    * until an Activity becomes available.
    *
    * @param runnable The Runnable implementation to execute.
    */
   public void runOrQueue(Runnable runnable) {
      if (getActivity() != null) {
         runnable.run();
      } else {
         synchronized (pendingTasks) {
            pendingTasks.add(runnable);
         }
      }
   }

   /**
    * Drains the queue in insertion order until empty, including tasks added while draining.
    */
   protected void runPendingTasks() {
      while (true) {
         final Runnable nextTask = pollPendingTask();
         if (nextTask == null) {
            break;
         }
         nextTask.run();
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      runPendingTasks();
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Draining both at attach and at activity creation runs queued work at the earliest point an
      // Activity is present.
      runPendingTasks();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      synchronized (pendingTasks) {
         // Tasks still queued at destroy are dropped and never run.
         pendingTasks.clear();
      }
   }
}
