package unnamed;

public interface ResultHandler2<T> {
    void onResult(T t);
}
