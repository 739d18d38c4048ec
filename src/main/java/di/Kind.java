package di;

/**
 * The kind of dependency a Spec asks for.
 */
public interface Kind {
}
