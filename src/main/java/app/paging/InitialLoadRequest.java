package app.paging;

import androidx.paging.PageKeyedDataSource;

/**
 * The params and callback of a failed initial load, kept so it can be run again.
 */
public final class InitialLoadRequest {
    private final PageKeyedDataSource.LoadInitialParams<Integer> params;
    private final PageKeyedDataSource.LoadInitialCallback<Integer, Object> callback;

    public InitialLoadRequest(PageKeyedDataSource.LoadInitialParams<Integer> params,
                              PageKeyedDataSource.LoadInitialCallback<Integer, Object> callback) {
        this.params = params;
        this.callback = callback;
    }

    public final PageKeyedDataSource.LoadInitialParams<Integer> getParams() {
        return params;
    }

    public final PageKeyedDataSource.LoadInitialCallback<Integer, Object> getCallback() {
        return callback;
    }
}
