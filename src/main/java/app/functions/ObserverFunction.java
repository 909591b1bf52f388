package app.functions;

/** A snapshot apply observer. */
public interface ObserverFunction {
}
