/*
 * Runs download tasks on a fixed pool of 8 threads, or 4 on a single-processor device, each at
 * Android background priority. Tasks passed to submit get a rising sequence number, and the
 * priority queue hands out the highest number first, so queued work runs newest-first: with tasks
 * 0, 1 and 2 waiting, 2 starts next.
 */
package com.ixtafen.nativead;

import android.os.Process;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class DownloadExecutor extends ThreadPoolExecutor {

  private static final int poolSize = Runtime.getRuntime().availableProcessors() > 1 ? 8 : 4;
  private int sequence;

  public DownloadExecutor() {
    super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(), new PriorityThreadFactory());
  }

  /**
   * Only tasks wrapped here are Comparable, which the PriorityBlockingQueue needs to order waiting
   * work.
   */
  @Override public Future<?> submit(Runnable task) {
    PriorityFutureTask futureTask = new PriorityFutureTask(task, sequence ++);
    execute(futureTask);
    return futureTask;
  }

  private static final class PriorityFutureTask extends FutureTask<Void>
          implements Comparable<PriorityFutureTask> {
    int priority;
    PriorityFutureTask(Runnable task, int sequence) {
      super(task, null);
      priority = sequence;
    }

    @Override public int compareTo(PriorityFutureTask other) {
      return other.priority - priority;
    }
  }

  static class PriorityThread extends Thread {

    public PriorityThread(Runnable runnable) {
      super(runnable);
    }

    @Override public void run() {
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
      super.run();
    }
  }
}
