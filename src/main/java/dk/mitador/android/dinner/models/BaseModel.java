/*
 * Keeps a set of listeners for a model, which subclasses notify by iterating getListeners. Because
 * it is a set, adding the same listener again is ignored and returns false.
 */
package dk.mitador.android.dinner.models;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BaseModel<ModelEventListener> {
	private HashSet<ModelEventListener> listeners = new HashSet<ModelEventListener>();

	public boolean addListener(ModelEventListener listener) {
		return listeners.add(listener);
	}

	public boolean removeListener(ModelEventListener listener) {
		return listeners.remove(listener);
	}
	
	public Set<ModelEventListener> getListeners() {
		// The read-only view reflects later adds and removes, so listeners should not change the
		// set while it is being iterated.
		return Collections.unmodifiableSet(listeners);
	}
}
