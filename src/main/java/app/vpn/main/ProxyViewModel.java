/*
 * Drives loading of a ProxyConfig for the UI through two LiveData values: status carries integer
 * codes and proxyConfig carries the loaded result. loadConfig posts 4 when the repository's count
 * is zero. Otherwise it posts 0 and either fetches a secret from Firebase Remote Config and stores
 * it in the repository before calling loadProxy, or calls loadProxy directly when a secret is
 * already stored. loadProxy subscribes to the repository's Single and posts the config with status
 * 3, or status 1 on error. Subscriptions are kept in a CompositeDisposable that is disposed in
 * onCleared.
 */
package app.vpn.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.WallpaperRepository;

import com.eldalin.uaeproxy.model.ProxyConfig;

import com.google.android.gms.tasks.Task;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProxyViewModel extends ViewModel {
  private final WallpaperRepository repository;

  private final CompositeDisposable disposables;

  private final MutableLiveData<Integer> status;

  private final MutableLiveData<ProxyConfig> proxyConfig;

  public ProxyViewModel(WallpaperRepository repository) {
    super();
    this.repository = repository;
    this.disposables = new CompositeDisposable();
    this.status = new MutableLiveData<>();
    this.proxyConfig = new MutableLiveData<>();
  }

  /**
   * Completion listener for fetchAndActivate. On success it reads the activated secret_key value
   * and saves it in the repository before starting loadProxy.
   */
  private static final void onConfigFetched(ProxyViewModel viewModel, Task task) {
    if (task.isSuccessful()) {
      WallpaperRepository repository = viewModel.repository;
      String secret = com.google.firebase.remoteconfig.ktx.RemoteConfigKt.getRemoteConfig(com.google.firebase.ktx.Firebase.INSTANCE).getString("secret_key");
      repository.setSecret(secret);
      viewModel.loadProxy();
    } else {
      viewModel.status.postValue(Integer.valueOf(1));
    }
  }

  /**
   * Registered alongside the completion listener, so a failed fetch reaches both this method and
   * the else branch above, posting 1 twice.
   */
  private static final void onConfigFailed(ProxyViewModel viewModel, Exception e) {
    viewModel.status.postValue(Integer.valueOf(1));
  }

  /**
   * Adapts the Kotlin Function1 to the RxJava Consumer that subscribe expects, discarding the Unit
   * it returns.
   */
  private static final void invokeOnSuccess(Function1 function, Object argValue) {
    function.invoke(argValue);
  }

  private static final void invokeOnError(Function1 function, Object argValue) {
    function.invoke(argValue);
  }

  /**
   * Disposing here stops a pending Single from posting to LiveData after the ViewModel is cleared.
   */
  @Override
  protected void onCleared() {
    this.disposables.dispose();
  }

  public final MutableLiveData<ProxyConfig> getProxyConfig() {
    return this.proxyConfig;
  }

  public final MutableLiveData<Integer> getStatus() {
    return this.status;
  }

  public final void loadConfig() {
    if (this.repository.getCountSeconds() == 0) {
      this.status.postValue(Integer.valueOf(4));
    } else {
      this.status.postValue(Integer.valueOf(0));
      // An empty stored secret is what triggers the remote fetch; any non-empty value skips it.
      if (this.repository.getSecret().length() == 0) {
        ProxyViewModel viewModel = this;
        com.google.firebase.remoteconfig.ktx.RemoteConfigKt.getRemoteConfig(com.google.firebase.ktx.Firebase.INSTANCE).fetchAndActivate().addOnCompleteListener(task -> onConfigFetched(viewModel, task)).addOnFailureListener(e -> onConfigFailed(viewModel, e));
      } else {
        loadProxy();
      }
    }
  }

  public final void loadProxy() {
    Single single = this.repository.getProxyConfig("");
    final class OnConfig extends Lambda implements Function1 {
      OnConfig() {
        super(1);
      }

      public final void invoke(ProxyConfig config) {
        // postValue is used because the Single may emit off the main thread.
        getProxyConfig().postValue(config);
        getStatus().postValue(Integer.valueOf(3));
      }

      @Override
      public Object invoke(Object object) {
        this.invoke((ProxyConfig) object);
        return Unit.INSTANCE;
      }
    }
    Function1 onSuccess = new OnConfig();
    Consumer consumer = value -> invokeOnSuccess(onSuccess, value);
    final class OnError extends Lambda implements Function1 {
      OnError() {
        super(1);
      }

      public final void invoke(Throwable th) {
        getStatus().postValue(Integer.valueOf(1));
      }

      @Override
      public Object invoke(Object object) {
        this.invoke((Throwable) object);
        return Unit.INSTANCE;
      }
    }
    Function1 onError = new OnError();
    Disposable disposable = single.subscribe(consumer, value -> invokeOnError(onError, value));
    // Tracked so that onCleared can cancel the request.
    this.disposables.add(disposable);
  }
}
