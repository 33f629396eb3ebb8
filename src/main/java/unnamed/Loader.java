/*
 * Single-method interface that produces a Request carrying data of type D.
 */
package unnamed;

public interface Loader<D> {
	Request<D> load();
}
