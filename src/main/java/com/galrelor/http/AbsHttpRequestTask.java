/*
 * Runs one HTTP exchange on a background thread. request() executes the task, onRequest() produces
 * the response in doInBackground, and onResponse() receives it on the main thread.
 */
package com.galrelor.http;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;

public abstract class AbsHttpRequestTask extends AsyncTask<Void, Void, HttpResponse> {

    public void request() {
        execute();
    }

    @Override
    protected HttpResponse doInBackground(Void... params) {
        return onRequest();
    }

    @Override
    protected void onPostExecute(HttpResponse result) {
        onResponse(result);
    }

    protected abstract HttpResponse onRequest();

    protected abstract void onResponse(HttpResponse result);
}
