package iandroid.callback;

/**
 * Single-method callback taking an untyped argument; receivers must cast it themselves.
 */
public interface Callback {

    /**
     * Performs this operation on the given argument.
     *
     * @param t the input argument
     */
    void accept(Object t);

}
