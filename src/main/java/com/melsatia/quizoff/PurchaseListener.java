/*
 * Keeps the MainActivity and, when a receives a result whose field a is 0, queues a
 * ProUnlockRunnable on its UI thread.
 */
package com.melsatia.quizoff;

import c.a.a.a.b_2;
import c.a.a.a.i;

public class PurchaseListener implements b_2 {
    
    public final MainActivity activity;

    public PurchaseListener (MainActivity activity) {
        
        this.activity = activity;
    }

    @Override
    public void a (i result) {

        if (result.a == 0) {
            activity.runOnUiThread(new ProUnlockRunnable(this));
        }
    }
}
