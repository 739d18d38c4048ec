/*
 * Declares a resolver that turns a Spec into a Dependency; a Spec exposes size, limit, count, a
 * Kind, and a Kind-to-Dependency transform.
 */
package di;

public interface Injector {
  Companion defaults = Companion.INSTANCE;
  Dependency resolve(Spec spec);

  interface Spec {
    int getSize();
    int getLimit();
    Kind getKind();
    int getCount();
    Dependency transform(Kind kind);
  }

  // Holder for the interface's companion instance.
  final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {}
  }
}
