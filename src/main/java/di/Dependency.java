package di;

/**
 * What an Injector resolves for a Spec.
 */
public interface Dependency {
}
