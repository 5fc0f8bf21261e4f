package com.braretia.android.ui.activity;

/**
 * Callback invoked on completion.
 */
public interface CompletionCallback {
    
    /**
     * Invoked when the awaited work has finished; it carries no result.
     */
    void onComplete();
}
