/*
 * Supplies FeedViewModel instances built around one shared repository when a ViewModelProvider
 * asks for them.
 */
package app.feed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.WallpaperRepository;

import kotlin.jvm.internal.Intrinsics;

public final class FeedViewModelFactory implements ViewModelProvider.Factory {
    private final WallpaperRepository repository;

    public FeedViewModelFactory(WallpaperRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // isAssignableFrom accepts FeedViewModel or any of its supertypes, so asking for
        // ViewModel.class also returns a FeedViewModel, while an unrelated class throws.
        if (!modelClass.isAssignableFrom(FeedViewModel.class)) {
            throw new IllegalArgumentException("Unknown View Model Class");
        } else {
            return (T) new FeedViewModel(repository);
        }
    }
}
