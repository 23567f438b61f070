/*
 * Declares a generic marker interface with no methods to implement.
 */
package unnamed;

public interface ResultTag<T> {
}
