/*
 * Creates each DownloadExecutor worker as a PriorityThread, which drops itself to background
 * priority before running.
 */
package com.ixtafen.nativead;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
  @Override public Thread newThread(Runnable r) {
    return new DownloadExecutor.PriorityThread(r);
  }
}
