/*
 * Builds ProxyViewModel instances around the repository given to the factory and rejects any class
 * that cannot hold a ProxyViewModel.
 */
package app.vpn.main;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.data.WallpaperRepository;

public final class ProxyViewModelFactory implements ViewModelProvider.Factory {
  private final WallpaperRepository repository;

  public ProxyViewModelFactory(WallpaperRepository repository) {
    super();
    this.repository = repository;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // The check runs from the requested class, so a request for ViewModel itself also passes.
    if (!modelClass.isAssignableFrom(ProxyViewModel.class)) {
      throw new IllegalArgumentException("Unknown View Model Class");
    }
    return (T) new ProxyViewModel(this.repository);
  }
}
