/*
 * Declares a single-method generic handler that receives one result value.
 */
package unnamed;

public interface ReturnValueHandler<T> {
    void onResult(T t);
}
