package com.mirevio.edge.mccompanion.loaders;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;

/**
 * Base loader that caches the last result, serves it again when restarted and drops it on reset.
 * Every request carries a "Connection: close" header.
 */
public abstract class MCBaseLoader<T> extends AsyncTaskLoader<T> {

    private final static String LOG_TAG_ = MCBaseLoader.class.getSimpleName();

    protected MCEdgeEditorService mcService = new MCEdgeEditorService();
    protected T mData = null;
    private List<HeaderProperty> headers = new ArrayList<HeaderProperty>();


    public MCBaseLoader(Context context) {
        super(context);

        // disable ability to hold TCP connections open, all calls should close
        headers.add(new HeaderProperty("Connection", "close"));
    }

    @Override
    public void deliverResult(T data) {
        // A result that arrives after reset is discarded rather than cached.
        if (isReset()) {
            releaseResources();
            return;
        }

        // The cache is swapped before delivery, so a restart serves what listeners last saw.
        T old = mData;
        mData = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // Nothing is released when the same object is delivered again, such as the cached result
        // from onStartLoading.
        if (old != null && old != data) {
            Log.i(LOG_TAG_, "deliverResult() replaced cached results");
        }
    }

    @Override
    protected void onStartLoading() {
        Log.i(LOG_TAG_, "onStartLoading()");

        // If there are cached results, serve them up
        if (mData != null) {
            Log.i(LOG_TAG_, "onStartLoading() cached results");
            deliverResult(mData);
        }

        // start the load, if we have any changes
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();

        if (mData != null) {
            releaseResources();
            mData = null;
        }
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        Log.i(LOG_TAG_, "onCanceled() kept cached results");
    }

    /**
     * After this runs, mcService is null.
     */
    private void releaseResources() {
        mcService = null;
        mData = null;
    }

    /**
     * This returns the live list, so anything added here goes out on every later request from this
     * loader.
     */
    protected List<HeaderProperty> getHeaders() {
        return headers;
    }
}
