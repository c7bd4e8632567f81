package com.ixmevia.hipal.outsystem.core.parsing;

import android.os.AsyncTask;

/**
 * Base response parsing Task
 */
public abstract class GenericResponseParsingTask extends AsyncTask<Object, Void, Object> {


    /**
     * Params passed to execute() are ignored; the result comes only from parseInBackground().
     */
    @Override
    protected Object doInBackground(Object... params) {
        return parseInBackground();
    }

    /**
     * Runs on the main thread with whatever parseInBackground() returned, null included.
     */
    @Override
    protected void onPostExecute(Object object) {
        onResultParsed(object);
    }

    /**
     * Background response parsing.
     */
    public abstract Object parseInBackground();

    /**
     * Result handling. Executed in the main thread.
     */
    public abstract void onResultParsed(Object object);
    
}
