package unnamed;

/**
 * What a Loader returns.
 */
public class Request<D> {
}
