package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider;
import com.rsa.authmgr.internal.crypto.util.CryptoHelper;

/**
 * Special thread implementation that initializes the random and crypto providers on the thread.
 */
class InitializingThread extends Thread {
   /**
    * @param group the thread group to add the thread to, or <code>null</code>
    * @param target the runnable interface representing the job
    * @param name the name of the thread
    */
   public InitializingThread(final ThreadGroup group,
         final Runnable target, final String name) {
      super(group, target, name);
   }

   @Override
   public void run() {
      // initialize the crypto providers for this thread
      SecureRandomProvider.init();
      CryptoHelper.init();
      try {
         super.run();
      } finally {
         // clean up the crypto providers for this thread
         SecureRandomProvider.terminate();
         CryptoHelper.terminate();
      }
   }
}
