package app.vpn.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.WallpaperRepository;

import com.eldalin.uaeproxy.model.ProxyConfig;

import i9.i_2;

import ob.m_2;

import rb.b_2;

import tb.d_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Status codes posted here: 0 loading, 1 failure, 3 proxy loaded, 4 when the repository count is
 * zero.
 */
public final class ProxyViewModel extends ViewModel {
  private final WallpaperRepository repository;

  private final rb.a_2 disposables;

  private final MutableLiveData<Integer> status;

  private final MutableLiveData<ProxyConfig> proxyConfig;

  public ProxyViewModel(WallpaperRepository repository) {
    super();
    this.repository = repository;
    this.disposables = new rb.a_2();
    this.status = new MutableLiveData<>();
    this.proxyConfig = new MutableLiveData<>();
  }

  /**
   * Runs when the remote config fetch finishes; only a successful task stores the fetched secret
   * before loading the proxy.
   */
  private static final void onConfigFetched(ProxyViewModel viewModel, i_2 task) {
    if (task.n()) {
      WallpaperRepository repository = viewModel.repository;
      String secret = ab.a_2.a(xa.a_2.a).m("secret_key");
      repository.setSecret(secret);
      viewModel.loadProxy();
    } else {
      viewModel.status.l(Integer.valueOf(1));
    }
  }

  private static final void onConfigFailed(ProxyViewModel viewModel, Exception e) {
    viewModel.status.l(Integer.valueOf(1));
  }

  private static final void invokeOnSuccess(Function1 function, Object p0) {
    function.invoke(p0);
  }

  private static final void invokeOnError(Function1 function, Object p0) {
    function.invoke(p0);
  }

  @Override
  protected void onCleared() {
    // Disposes every subscription added in loadProxy so callbacks stop once the model is cleared.
    this.disposables.h();
  }

  public final MutableLiveData<ProxyConfig> getProxyConfig() {
    return this.proxyConfig;
  }

  public final MutableLiveData<Integer> getStatus() {
    return this.status;
  }

  /**
   * A zero count short-circuits with status 4 and never fetches anything.
   */
  public final void loadConfig() {
    if (this.repository.getCountSeconds() == 0) {
      this.status.l(Integer.valueOf(4));
    } else {
      this.status.l(Integer.valueOf(0));
      // An empty stored secret forces a config fetch first; otherwise the proxy loads right away
      // with the existing secret.
      if (this.repository.getSecret().length() == 0) {
        ProxyViewModel viewModel = this;
        ab.a_2.a(xa.a_2.a).h().b(task -> onConfigFetched(viewModel, task)).d(e -> onConfigFailed(viewModel, e));
      } else {
        loadProxy();
      }
    }
  }

  /**
   * Each call adds a new subscription to the shared container, so repeated calls keep earlier ones
   * until onCleared.
   */
  public final void loadProxy() {
    m_2 single = this.repository.getProxyConfig2("");
    final class OnConfig extends Lambda implements Function1 {
      OnConfig() {
        super(1);
      }

      public final void invoke(ProxyConfig config) {
        // Config is posted before status 3, so observers reacting to status 3 already see the new
        // value.
        getProxyConfig().l(config);
        getStatus().l(Integer.valueOf(3));
      }

      @Override
      public Object invoke(Object object) {
        this.invoke((ProxyConfig) object);
        return Unit.INSTANCE;
      }
    }
    Function1 onSuccess = new OnConfig();
    d_2 consumer = value -> invokeOnSuccess(onSuccess, value);
    final class OnError extends Lambda implements Function1 {
      OnError() {
        super(1);
      }

      public final void invoke(Throwable th) {
        // Any error, whatever its type, maps to the same failure status 1.
        getStatus().l(Integer.valueOf(1));
      }

      @Override
      public Object invoke(Object object) {
        this.invoke((Throwable) object);
        return Unit.INSTANCE;
      }
    }
    Function1 onError = new OnError();
    b_2 disposable = single.f(consumer, value -> invokeOnError(onError, value));
    this.disposables.c(disposable);
  }
}
