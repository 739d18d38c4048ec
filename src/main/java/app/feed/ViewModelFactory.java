package app.feed;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.b0_2;

import app.data.WallpaperRepository;

import vc.k_2;

public final class ViewModelFactory implements b0_2.b_2 {
    private final WallpaperRepository repository;

    public ViewModelFactory(WallpaperRepository repository) {
        k_2.f(repository, "repository");
        this.repository = repository;
    }

    @Override
    public <T extends a0_2> T a(Class<T> modelClass) {
        k_2.f(modelClass, "modelClass");
        // Only FeedViewModel or its supertypes can be created; any other class is rejected with an
        // IllegalArgumentException.
        if (!modelClass.isAssignableFrom(FeedViewModel.class)) {
            throw new IllegalArgumentException("Unknown View Model Class");
        } else {
            return (T) new FeedViewModel(repository);
        }
    }
}
