// Stand-in for the host platform's remote service factory: serves each service interface from the local implementation registered under META-INF/services instead of the server at the URL.
package com.torderio.client.basis.service;

import java.util.Iterator;
import java.util.ServiceLoader;

public class ServiceFactory {

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    public static ServiceFactory currentServiceFactory() {
        return INSTANCE;
    }

    /**
     * Returns the implementation of type; url names the remote service it stands for.
     */
    public <T> T getService(String url, Class<T> type) throws ServiceNotFoundException {
        Iterator<T> it = ServiceLoader.load(type, type.getClassLoader()).iterator();
        if (!it.hasNext()) {
            throw new ServiceNotFoundException(type.getName() + " not found at " + url);
        }
        return it.next();
    }
}
