package net.sourceforge.draveto.main.standalone;

/**
 * ResourceBroker - The one instance shared by the pluglets.
 */
public final class ResourceBroker {

	private static final ResourceBroker instance = new ResourceBroker();

	private ResourceBroker() {
	}

	public static ResourceBroker getInstance() {
		return instance;
	}
}
